package app.prompt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the update notification's click and delete broadcasts (NotificationHelper.create*Intent)
 * and hands them to NotificationHelper.dispatch.
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on the main thread, and a fresh helper is made for each broadcast.
        new NotificationHelper().dispatch(context, intent);
    }
}
