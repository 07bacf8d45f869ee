/*
 * Builds and posts notifications with NotificationCompat. showBigPicture and showBigText fill in a
 * style and forward to showNotification with auto-cancel on, no actions or delete intent, and the
 * title and content reused as the collapsed title and text. showNotification applies the style and
 * sets only the fields that are non-empty or non-null. It turns on all defaults and, on Android O
 * and later, registers the given channel before posting under notifyId.
 */
package push.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import java.util.ArrayList;

public class NotificationHelper {
    /**
     * When picture is null the big-picture style is left off, so the notification shows plainly
     * with the title and content.
     */
    public static void showBigPicture(Context context, int notifyId, Bitmap picture,
                                      String title, String content,
                                      int smallIconId, Bitmap largeIcon,
                                      String infoText,
                                      PendingIntent contentIntent,
                                      String channelId, NotificationChannel channel) {
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        showNotification(context, style, notifyId, picture,
                title, content, smallIconId, largeIcon, infoText,
                null, title, content, true, null,
                contentIntent, null, false, channelId, channel);
    }

    public static void showBigText(Context context, int notifyId,
                                      String title, String content,
                                      int smallIconId, Bitmap largeIcon,
                                      String infoText,
                                      PendingIntent contentIntent,
                                      String channelId, NotificationChannel channel) {
        // Unlike the picture variant, the big-text style is always applied, even when the title
        // and content are empty.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        showNotification(context, style, notifyId, null,
                title, content, smallIconId, largeIcon, infoText,
                null, title, content, true, null,
                contentIntent, null, false, channelId, channel);
    }

    public static void showNotification(Context context, NotificationCompat.Style style,
                                        int notifyId, Bitmap picture,
                                        String title, String content,
                                        int smallIconId, Bitmap largeIcon,
                                        String infoText, String subText,
                                        String contentTitle, String contentText, boolean isAutoCancel,
                                        ArrayList<NotifyAction> actions,
                                        PendingIntent contentIntent,
                                        PendingIntent deleteIntent,
                                        boolean ongoing, String channelId, NotificationChannel channel) {

        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // channelId names the channel the notification is posted to; the channel object itself is
        // registered separately below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        boolean hasPicture = false;

        // hasPicture records whether a bitmap was attached; it decides both whether this style is
        // used and whether the notification gets maximum priority.
        if (style instanceof NotificationCompat.BigPictureStyle) {
            NotificationCompat.BigPictureStyle bigPic = (NotificationCompat.BigPictureStyle) style;

            if (picture != null) {
                bigPic.bigPicture(picture);
                hasPicture = true;
            }

            if (!TextUtils.isEmpty(title)) {
                bigPic.setBigContentTitle(title);
            }

            if (!TextUtils.isEmpty(content)) {
                bigPic.setSummaryText(content);
            }

            if (hasPicture) {
                builder.setStyle(bigPic);
            }
        } else if (style instanceof NotificationCompat.BigTextStyle) {
            NotificationCompat.BigTextStyle bigText = (NotificationCompat.BigTextStyle) style;

            if (!TextUtils.isEmpty(title)) {
                bigText.setBigContentTitle(title);
            }

            if (!TextUtils.isEmpty(content)) {
                bigText.bigText(content);
            }

            builder.setStyle(bigText);
        }

        // The small icon is set unconditionally, since Android refuses to show a notification
        // without one.
        builder.setSmallIcon(smallIconId);

        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        if (!TextUtils.isEmpty(infoText)) {
            builder.setContentInfo(infoText);
        }

        if (!TextUtils.isEmpty(subText)) {
            builder.setSubText(subText);
        }

        if (!TextUtils.isEmpty(contentTitle)) {
            builder.setContentTitle(contentTitle);
        }

        if (!TextUtils.isEmpty(contentText)) {
            builder.setContentText(contentText);
        }

        builder.setAutoCancel(isAutoCancel);

        // Null entries in actions are skipped, and each other entry becomes a button in list
        // order.
        if (actions != null) {
            for (NotifyAction action : actions) {
                if (action != null) {
                    builder.addAction(action.icon, action.title, action.pendingIntent);
                }
            }
        }

        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }

        if (deleteIntent != null) {
            builder.setDeleteIntent(deleteIntent);
        }

        // DEFAULT_ALL turns on the default sound, vibration and lights.
        Notification notification = builder.setDefaults(Notification.DEFAULT_ALL).build();


        try {
            if (ongoing) {
                // FLAG_NO_CLEAR keeps an ongoing notification from being removed by clear-all.
                notification.flags |= Notification.FLAG_NO_CLEAR;
            }

            if (hasPicture) {
                if (Build.VERSION.SDK_INT >= 16) {
                    // Priority is set on the built notification and matters below O; from O on,
                    // the channel's importance governs it.
                    notification.priority = Notification.PRIORITY_MAX;
                }
            }

            // On O and later the channel is created with badges enabled before notify, because
            // posting to a channel that doesn't exist shows nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channel.setShowBadge(true);
                mgr.createNotificationChannel(channel);
            }

            // An exception anywhere in this block, including a null channel on O and later, is
            // swallowed, and the notification is not posted.
            mgr.notify(notifyId, notification);
        } catch (Exception e) {
        }
    }

    public static boolean areNotificationsEnabled(Context context){
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
