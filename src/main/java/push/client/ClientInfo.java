/*
 * Builds a query string of install times, push extras and report parameters for the push client.
 * getExtras starts with the first-install and last-update times of this package. It then appends
 * each key and value in the PushManager extras bundle. Next it sets the report app key to the push
 * config pid and appends the report query built with the SDK channel id. It adds newClientId only
 * when a session id is set.
 */
package push.client;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.device.AppInfo;
import app.device.ReportParams;

import com.wasp.sdk.push.PushManager;
import com.wasp.sdk.push.PushSdk;

import java.util.Set;

public class ClientInfo {
    private final static LazyValue<ClientInfo> instance = new LazyValue<ClientInfo>() {
        @Override
        protected ClientInfo create() {
            return new ClientInfo();
        }
    };
    private ClientInfo(){}

    public static String getExtras(Context context){
        long firstInstallDate = AppInfo.getFirstInstallTimeOf(context, context.getPackageName());
        long lastUpdateTime = AppInfo.getLastUpdateTimeOf(context, context.getPackageName());
        StringBuilder extras = new StringBuilder();
        extras.append("firstInstallTime=");
        extras.append(firstInstallDate);
        extras.append("&updateTime=");
        extras.append(lastUpdateTime);
        Bundle args = PushManager.getInstance().getExtras();
        if(args != null && args.size() > 0){
            Set<String> keys = args.keySet();
            // Each pair is appended as key=value using the value's string form, so key "a" holding
            // 1 adds "&a=1" and a null value adds "&a=null".
            for(String key:keys){
                extras.append("&");
                extras.append(key);
                extras.append("=");
                extras.append(args.get(key));
            }
        }

        ReportParams.setAppKey(new String[]{PushSdk.getConfig().getPid()});
        extras.append("&");
        extras.append(ReportParams.getInstance().buildQueryWithDefaultKey(context,
                null,app.sdk.SdkInfo.getChannelId()));
        if(!TextUtils.isEmpty(app.sdk.SdkInfo.getSessionId())){
            extras.append("&newClientId=");
            extras.append(app.sdk.SdkInfo.getSessionId());
        }

        return extras.toString();
    }
}
