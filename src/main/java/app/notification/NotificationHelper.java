/*
 * Posts update notifications. showUpdateNotification lets the update config veto the notice and
 * ensures the channel exists on API 26 and later. It takes a factory from the config, or picks
 * BaseNotifier or BigPictureNotifier, and reports a sampled show event. It then posts under an id
 * from a rotating queue and tells the config's reporter. The queue is filled once, in a static
 * block, and shared by nextId and cancelAll.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import app.install.StatsBundleFactory;
import app.install.StatsReporter;
import app.market.AppInfo;
import app.notify.UpdateManager;
import app.notify.ImageNotifier.NoticeData;

import com.miralor.NotificationFactory;
import com.miralor.Reporter;

import java.util.LinkedList;

public class NotificationHelper {
  /**
   * With one id in the table, every notification reuses 1110 and replaces the previous one.
   */
  private static final int[] ids = { 1110 };
  private static final LinkedList<Integer> idQueue = new LinkedList<>();

  static {
    for (int id : ids) {
      idQueue.addLast(id);
    }
  }

  // Rotates through the notification ids.
  static int nextId() {
    if (idQueue.isEmpty()) {
      throw new IllegalStateException("impossible");
    }
    // Takes the head and appends it to the tail, so ids {a, b} would give a, b, a, b.
    int cid = idQueue.poll();
    idQueue.addLast(cid);
    return cid;
  }

  private static NotificationFactory createNotifier(Context context,
                                                    Bitmap iconImage,
                                                    Bitmap bannerImage,
                                                    long timestamp) {
    // Without a banner the plain layout is used. The context is not read here.
    if (bannerImage == null) {
      return new BaseNotifier(timestamp, iconImage);
    }
    return new BigPictureNotifier(timestamp, iconImage, bannerImage);
  }

  public static void cancelAll(Context context, AppInfo appInfo) {
    NotificationManager nm =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // appInfo is not used; every id in the queue is cancelled regardless of app.
    for (Integer id : idQueue) {
      nm.cancel(id);
    }
  }

  public static boolean showUpdateNotification(Context context, NoticeData data) {
    if (!UpdateManager.getInstance().getConfig().currentCanShowUpdateNotification(context, data)) {
      return false;
    }
    if (Build.VERSION.SDK_INT >= 26) {
      NotificationManager notificationManager =
              (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
      if (notificationManager != null
              && notificationManager.getNotificationChannel("") == null) {
        NotificationChannel notificationChannel =
                new NotificationChannel("", "", NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(notificationChannel);
      }
    }
    NotificationFactory notificationFactory =
            UpdateManager.getInstance().getConfig().createUpdateNotification(data);
    if (notificationFactory == null) {
      notificationFactory =
              createNotifier(context, data.iconImage, data.bannerImage, data.timeStamp);
    }
    Bundle showBundle = StatsBundleFactory.buildShowBundle(notificationFactory.getPopupIntervalMs(),
        data.tag, "notify");
    // The event is sent with sampling on, and before createNotification runs, so a show is counted
    // even if building the notification throws.
    StatsReporter.sendStats(67305333, showBundle, true);
    Notification notification = notificationFactory.createNotification(context, data.item);
    notification.contentIntent = data.contentIntent;
    // The delete intent fires when the user dismisses the notification.
    notification.deleteIntent = data.detailIntent;
    NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    int nid = nextId();
    // Cancelling first drops any notification currently under the same id before the new one is
    // posted.
    notificationManager.cancel(nid);
    notificationManager.notify(nid, notification);

    Reporter reporter = UpdateManager.getInstance().getConfig().getNoxReporter();
    if (reporter != null) {
      reporter.reportShown();
    }

    return true;
  }
}
