package app.device.poll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import bolts.Task;

import app.channel.ChannelManager;
import app.sdk.SdkInfo;

import org.teltabex.base.TeltabexHelper;

public class ChannelReceiver extends BroadcastReceiver implements Runnable {
    private static int initState = -1;

    private ChannelReceiver() {}

    static void register() {
        if (initState != -1) {
            return;
        }
        initState = 0;

        ChannelReceiver receiver = new ChannelReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TeltabexHelper.TAGS_UPDATED_ACTION);
        SdkInfo.getContext().registerReceiver(receiver, filter);

        receiver.run();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getAction() == null) {
            return;
        }

        Task.BACKGROUND_EXECUTOR.execute(this);
    }

    @Override
    public void run() {
        String last = TeltabexHelper.getStoredString("channel", "");
        String current = SdkInfo.getChannelId();
        if (TextUtils.isEmpty(last) || last.equals(current)) {
            return;
        }
        ++initState;
        ChannelManager.updateChannel(last);
    }
}
