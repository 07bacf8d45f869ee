/*
 * Runs start-up initialization: registers broadcast receivers, touches the session id, posts the
 * device risk-control manager init to the UI thread through a bolts Task, then fetches the client
 * id and starts the referrer manager. Because that init is posted, the client id and referrer
 * calls begin before it runs.
 */
package app.startup.task;

import android.content.Context;

import app.identity.ClientIdProvider;
import app.device.poll.ReferrerManager;
import app.sdk.SdkInfo;

import java.util.concurrent.Callable;

import org.teltabex.xrg.receiver.ReceiverRegistry;
import org.velraria.ShuzilmManager;

import bolts.Task;

/**
 * App 初始化任务
 * 负责注册广播接收器并初始化设备风控管理器等
 */
public class AppInitTask implements Runnable {

    @Override
    public void run() {
        Context appContext = SdkInfo.getAppContext();
        ReceiverRegistry.register(appContext);
        SdkInfo.getSessionId();

        // 初始化设备风控管理器
        Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String channelId = SdkInfo.getChannelId();
                String sessionId = SdkInfo.getSessionId();
                ShuzilmManager.init(SdkInfo.getAppContext(), sessionId, channelId);
                return true;
            }
        }, Task.UI_THREAD_EXECUTOR);

        // 初始化客户端 ID
        ClientIdProvider.getClientId(appContext);

        ReferrerManager.getInstance().start();
    }
}
