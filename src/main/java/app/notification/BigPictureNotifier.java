/*
 * Variant of BaseNotifier that uses the big-picture layout and adds the banner bitmap as a large
 * image when present. One RemoteViews backs both the collapsed and the expanded view. Icon lookup
 * is shared with the parent through loadIcon, and the parent's timestamp still supplies
 * getPopupIntervalMs.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import app.market.AppInfo;
import app.notify.UpdateManager;

import com.miralor.NoxResources;

@SuppressLint("LongLogTag")
public class BigPictureNotifier extends BaseNotifier {
  private final Bitmap largeImage;

  public BigPictureNotifier(long timestamp, Bitmap iconImage, Bitmap largeImage) {
    super(timestamp, iconImage);
    this.largeImage = largeImage;
  }

  @Override public Notification createNotification(Context context, AppInfo appInfo) {
    // The package name is used only to look up the fallback icon.
    String packageName = appInfo.packageName;
    RemoteViews remoteViews =
        new RemoteViews(context.getPackageName(), NoxResources.LayoutRes.nox_notification_big_picture);
    remoteViews.setTextViewText(NoxResources.IdRes.app_update_notification_title, appInfo.footer);
    remoteViews.setTextViewText(NoxResources.IdRes.app_update_notification_content, appInfo.extra);
    Bitmap icon = loadIcon(context, packageName);
    if (icon != null) {
      remoteViews.setImageViewBitmap(NoxResources.IdRes.app_update_notification_icon, icon);
    }
    // Without a banner, nothing is set on the large image view.
    if (largeImage != null) {
      remoteViews.setImageViewBitmap(NoxResources.IdRes.app_update_notification_large_image, largeImage);
    }
    NotificationCompat.Builder builder;
    // Same channel choice as BaseNotifier, so both notifiers post to the channel
    // NotificationHelper creates.
    if (Build.VERSION.SDK_INT >= 26) {
      builder = new NotificationCompat.Builder(context, "");
    } else {
      builder = new NotificationCompat.Builder(context);
    }
    // Auto-cancel dismisses the notification on tap, and the small icon comes from the update
    // config as in BaseNotifier.
    Notification notification = builder.setAutoCancel(true)
            .setContent(remoteViews)
            .setSmallIcon(UpdateManager.getInstance().getConfig().getNotificationIconRes())
            .setCustomBigContentView(remoteViews)
            .build();
    if (Build.VERSION.SDK_INT >= 16) {
      // The expanded view shows the same big-picture layout.
      notification.bigContentView = remoteViews;
    }
    return notification;
  }
}
