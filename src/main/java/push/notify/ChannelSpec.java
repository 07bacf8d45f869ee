/*
 * Plain holder pairing a notification channel with its text, notification id and display style.
 */
package push.notify;

import android.app.NotificationChannel;

public class ChannelSpec {
    public NotificationChannel channel;
    public String text;
    public int notifyId;
    /**消息显示样式*/
    public int style;
}
