package app.device.poll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.channel.ChannelManager;
import app.network.NetworkUtil;
import app.sdk.SdkInfo;

import java.util.concurrent.TimeUnit;

public class ReferrerTrigger extends BroadcastReceiver {
    private long lastEventTime = 0;
    private DelayHandler handler;

    private static class DelayHandler extends Handler {
        private boolean mainActivityStarted = false;

        private DelayHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case HANDLE_START:
                case HANDLE_RETRY:
                case HANDLE_REFERRER:
                case HANDLE_SHUMENG:
                case HANDLE_DEVICE:
                    ReferrerManager.getInstance().enqueueEvent((String) message.obj, 20 == message.arg1);
                    break;

                case HANDLE_POST_INIT:
                    ReferrerManager.getInstance().initPollers();
                    break;
            }
        }
    }

    ReferrerTrigger() {
        handler = new DelayHandler();

        handler.sendEmptyMessageDelayed(HANDLE_POST_INIT, 20000);
    }

    private void scheduleEvent(String action) {
        if ("init_start_bn".equals(action)) {
            if (SdkInfo.isActivated()) {
                lastEventTime = 0;
                return;
            }
            handler.removeMessages(HANDLE_START);
            handler.removeMessages(HANDLE_RETRY);

            handler.sendMessageDelayed(handler.obtainMessage(HANDLE_START, 21, 0, "start"), 1000);
        } else if ("referrer_api_bn".equals(action)
                || "referrer_bn".equals(action)) {
            handler.removeMessages(HANDLE_RETRY);
            handler.removeMessages(HANDLE_REFERRER);

            handler.sendMessageDelayed(handler.obtainMessage(HANDLE_REFERRER, 20, 0, "referrer"), 1200);
        } else if ("shumeng_poll_bn".equals(action)) {
            handler.removeMessages(HANDLE_RETRY);
            handler.removeMessages(HANDLE_SHUMENG);

            handler.sendMessageDelayed(handler.obtainMessage(HANDLE_SHUMENG, 20, 0, "shumeng"), 1300);
        } else if (ActionNames.deviceAction.equals(action)) {
            handler.removeMessages(HANDLE_RETRY);
            handler.removeMessages(HANDLE_DEVICE);

            handler.sendMessageDelayed(handler.obtainMessage(HANDLE_DEVICE, 20, 0, "device"), 1300);
        } else if ("net_connectivity_bn".equals(action)
                || "main_activity_start_bn".equals(action)
                || "reg_success".equals(action)) {
            int arg1 = 21;
            if (ChannelManager.getLong("", 0L) > 0) {
                arg1 = 20;
            } else if (SdkInfo.isActivated()) {
                arg1 = 0;
            }

            if (arg1 != 0) {
                handler.removeMessages(HANDLE_RETRY);

                handler.sendMessageDelayed(handler.obtainMessage(HANDLE_RETRY, arg1, 0, "retry"), 1400);
            }

            handler.removeMessages(HANDLE_POST_INIT);
            handler.sendEmptyMessageDelayed(HANDLE_POST_INIT, 1600);
        } else {
            return;
        }
    }

    private static final int HANDLE_DEVICE = 5;
    private static final int HANDLE_RETRY = 2;
    private static final int HANDLE_POST_INIT = 7;
    private static final int HANDLE_REFERRER = 3;
    private static final int HANDLE_SHUMENG = 4;
    private static final int HANDLE_START = 1;

    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (action.equals("")) {
            lastEventTime = System.currentTimeMillis();

            scheduleEvent(intent.getStringExtra("extra_action_name"));
            intent.getStringExtra("extra_action_data");

        } else {
            String name = null;
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (!NetworkUtil.isConnected(context)) {
                    return;
                } else {
                    name = "net_connectivity_bn";
                }
            }
            if (action.equals("main_activity_start_bn")) {
                name = "main_activity_start_bn";
                handler.mainActivityStarted = true;
            }

            if (name != null) {
                long now = System.currentTimeMillis();
                long diff = now - lastEventTime;
                if (diff < 0 || diff >= TimeUnit.MINUTES.toMillis(1)) {
                    lastEventTime = now;
                    ReferrerManager.broadcastAction(name, "");
                }
                return;
            } else {
                return;
            }
        }
    }
}
