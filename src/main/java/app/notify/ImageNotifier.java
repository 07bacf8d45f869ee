/*
 * Notifies updates through a system notification, gated on SDK enablement, flag 32 and
 * PopupThrottle's interval. show sets the readiness flags from whether the item has an icon URL
 * (tip) or a banner URL (caption) and starts the loads through the configured image loader. The
 * callback that finds both flags set posts message 1 to a main-looper handler, which calls
 * showNotification. The flags and bitmaps are instance fields, so overlapping show calls on one
 * instance share them.
 */
package app.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.install.StatsBundleFactory;
import app.install.StatsReporter;
import app.market.AppInfo;
import app.prompt.NotificationHelper;
import app.sdk.SdkInfo;
import update.throttle.PopupThrottle;
import com.miralor.ContextListener;
import com.miralor.ImageLoader;

/**
 * This notifier loads the icon and banner images, if any, and shows the notification once every
 * load has finished, successfully or not.
 */

public class ImageNotifier extends BaseNotifier {

	/**
	 * Passed into NoticeData when it is built, so a bitmap left over from an earlier show is the
	 * starting value until a load callback replaces data.iconImage.
	 */
	private Bitmap iconBitmap;
	/**
	 * True when no icon is expected or its load has ended; the callback that posts resets it to
	 * false.
	 */
	private boolean iconReady;
	private Bitmap bannerBitmap;
	private boolean bannerReady;

	/**
	 * Bound to the main looper, so showNotification runs on the UI thread whichever thread the
	 * loader calls back on.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			NoticeData data = null;
			switch (msg.what) {
			case 1: {
				data = (NoticeData) msg.obj;
				showNotification(context, data);
			}
			default:
				break;
			}
		}
	};

	public ImageNotifier(Context context, String jobKey) {
		super(context, jobKey);
	}

	private void showNotification(Context context, NoticeData data) {
		// The notification time is recorded only when the notification was really shown.
		if (app.notification.NotificationHelper.showUpdateNotification(context, data)) {
			PopupThrottle.recordNotificationTime(context, data.item);
		}
	}

	@Override
	protected void show(Context context, AppInfo info, PendingIntent actionIntent,
			final ContextListener<Context> positiveAction) {
		String bannerImageUrl = info.caption;
		boolean hasIcon = !TextUtils.isEmpty(info.tip);
		boolean hasBanner = !TextUtils.isEmpty(bannerImageUrl);
		// A missing image counts as ready from the start: an icon URL with no banner gives
		// iconReady false and bannerReady true, so the icon callback alone posts.
		iconReady = !hasIcon;
		bannerReady = !hasBanner;
		// image loader from the config
		ImageLoader imageLoader = UpdateManager.getInstance().getConfig().getImageLoader();
		// create intent
		PendingIntent detailIntent = NotificationHelper
				.createRemoveIntent(context, info, getCreatedAt(), getKey());

		// Built before any load starts, so every callback fills images into this one shared
		// object.
		final NoticeData data = new NoticeData(info, actionIntent, detailIntent, iconBitmap,
				bannerBitmap, getCreatedAt(), getKey());

		// icon
		if (hasIcon && imageLoader != null) {
			imageLoader.load(context, info.tip, new ImageLoader.ImageLoadCallback() {
				@Override
				public void onLoaded(Bitmap bitmap) {
					// report the image load result
					StatsReporter.sendStats(
							67305333,
							StatsBundleFactory.buildImageLoadBundle(data.timeStamp, info.tip, 1),
							true);
					data.iconImage = bitmap;
					// Locking the notifier makes setting one flag, checking the other and posting
					// atomic across the callbacks, so only the later of the two finishing
					// callbacks posts.
					synchronized (ImageNotifier.this) {
						iconReady = true;
						iconBitmap = bitmap;
						if (bannerReady) {
							handler.sendMessage(handler.obtainMessage(1, data));
							iconReady = false;
						}
					}
				}

				@Override
				public void onLoadFailed(String error) {
					// On failure the app's own launcher icon is shown instead.
					iconBitmap = BitmapFactory.decodeResource(
							context.getResources(), context.getApplicationInfo().icon);
					data.iconImage = iconBitmap;

					synchronized (ImageNotifier.this) {
						iconReady = true;
						if (bannerReady) {
							handler.sendMessage(handler.obtainMessage(1, data));
							iconReady = false;
						}
					}
					// report the image load result
					StatsReporter.sendStats(
							67305333,
							StatsBundleFactory.buildImageLoadBundle(data.timeStamp, info.tip, 0),
							true);
				}
			});
		}
		// banner
		if (hasBanner && imageLoader != null) {

			imageLoader.load(context, bannerImageUrl, new ImageLoader.ImageLoadCallback() {
				@Override
				public void onLoaded(Bitmap bitmap) {
					// report the image load result
					StatsReporter.sendStats(
							67305333,
							StatsBundleFactory.buildImageLoadBundle(data.timeStamp, info.caption, 1),
							true);
					data.bannerImage = bitmap;
					bannerBitmap = bitmap;
					synchronized (ImageNotifier.this) {
						bannerReady = true;
						if (iconReady) {
							handler.sendMessage(handler.obtainMessage(1, data));
							bannerReady = false;
						}
					}
				}

				@Override
				public void onLoadFailed(String error) {
					synchronized (ImageNotifier.this) {
						bannerReady = true;
						if (iconReady) {
							handler.sendMessage(handler.obtainMessage(1, data));
							bannerReady = false;
						}
					}
					// report the image load result
					StatsReporter.sendStats(
							67305333,
							StatsBundleFactory.buildImageLoadBundle(data.timeStamp, info.caption, 0),
							true);
				}
			});
		}
		// With neither image, no load starts and the message is posted at once.
		if (!hasIcon && !hasBanner) {
			handler.sendMessage(handler.obtainMessage(1, data));
		}
	}

	@Override
	protected boolean checkUpdateState(AppInfo info) {
		if (!super.checkUpdateState(info)) {
			return false;
		}
		if (!SdkInfo.isEnabled()) {
			return false;
		}
		// Both flag 32 and the elapsed throttle interval are required.
		boolean notificationAllowed = info.hasFlag32();
		boolean intervalOk = PopupThrottle.isIntervalElapsed(context, info);

		return notificationAllowed && intervalOk;
	}

	/**
	 * Carries everything one notification needs; the image fields stay mutable so the load
	 * callbacks can fill them after construction.
	 */
	public static class NoticeData {
		public final AppInfo item;
		public final PendingIntent contentIntent;
		public final PendingIntent detailIntent;
		public Bitmap iconImage;
		public Bitmap bannerImage;
		/**
		 * The task's creation time, also sent with each image-load stats event.
		 */
		public final long timeStamp;
		public final String tag;

		public NoticeData(AppInfo item, PendingIntent contentIntent, PendingIntent detailIntent,
				Bitmap iconBitmap, Bitmap bannerBitmap, long timeStamp, String tag) {
			this.iconImage = iconBitmap;
			this.bannerImage = bannerBitmap;
			this.item = item;
			this.contentIntent = contentIntent;
			this.detailIntent = detailIntent;
			this.timeStamp = timeStamp;
			this.tag = tag;
		}


	}
}
