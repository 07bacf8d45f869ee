/*
 * Provides an update check task with an empty job key that does nothing when an update is ready.
 */
package app.notify;

import android.content.Context;

import app.market.AppInfo;
import com.miralor.UpdateCheckTask;

public class Callbacks {
    public static class EmptyCallback extends UpdateCheckTask {

        public EmptyCallback(Context context) {
            super(context, "");
        }

        @Override
        public void onUpdateReady(AppInfo item) {

        }
    }
}
