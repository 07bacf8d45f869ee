/*
 * Plain holder for one notification button, added by showNotification when building.
 */
package push.notify;

import android.app.PendingIntent;

class NotifyAction {
    /**图标*/
    public int icon;
    /**文本说明*/
    public CharSequence title;
    /**Intent*/
    public PendingIntent pendingIntent;
}
