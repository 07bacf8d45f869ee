/*
 * Default NotificationFactory. It builds an auto-cancelling notification from a custom RemoteViews
 * layout that shows the app's footer as the title, its extra text as the content, and an icon. The
 * small icon comes from the update config. getPopupIntervalMs simply returns the timestamp given
 * to the constructor.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import app.market.AppInfo;
import app.notify.UpdateManager;
import app.util2.AppInfoUtil;

import com.miralor.NoxResources;
import com.miralor.NotificationFactory;

@SuppressLint("LongLogTag")
public class BaseNotifier implements NotificationFactory {
  /**
   * The constructor always overwrites this initial value.
   */
  private long timestamp = 0 - 2;
  private final Bitmap iconImage;

  public BaseNotifier(long timestamp, Bitmap iconImage) {
    this.timestamp = timestamp;
    this.iconImage = iconImage;
  }

  @Override public long getPopupIntervalMs() {
    return timestamp;
  }

  @Override public Notification createNotification(Context context, AppInfo appInfo) {
    RemoteViews remoteViews = new RemoteViews(
            context.getPackageName(),
            NoxResources.LayoutRes.nox_notification);
    remoteViews.setTextViewText(
            NoxResources.IdRes.app_update_notification_title,
            appInfo.footer);
    remoteViews.setTextViewText(
            NoxResources.IdRes.app_update_notification_content,
            appInfo.extra);
    Bitmap icon = loadIcon(context, appInfo.packageName);
    if (icon != null) {
      remoteViews.setImageViewBitmap(NoxResources.IdRes.app_update_notification_icon, icon);
    }
    NotificationCompat.Builder builder;
    // API 26 and later require a channel id. This is the same id NotificationHelper creates the
    // channel for before posting.
    if (Build.VERSION.SDK_INT >= 26) {
      builder = new NotificationCompat.Builder(context, "");
    } else {
      builder = new NotificationCompat.Builder(context);
    }
    return builder.setAutoCancel(true)
            .setContent(remoteViews)
            .setSmallIcon(UpdateManager.getInstance().getConfig().getNotificationIconRes())
            .build();
  }

  // Prefers the supplied icon, else the installed app's icon when it is a bitmap.
  Bitmap loadIcon(Context context, String packageName) {
    if (iconImage != null) {
      return iconImage;
    }
    // Adaptive or vector icons are not BitmapDrawable, so the result is null and no icon is set on
    // the view. This method is package-private so BigPictureNotifier can reuse it.
    Drawable iconDrawable = AppInfoUtil.getAppIcon(context, packageName);
    return iconDrawable instanceof BitmapDrawable
        ? ((BitmapDrawable) iconDrawable).getBitmap()
        : null;
  }
}
