/*
 * Builds the custom update dialog with title, text and a positive button, shows a configured
 * default image if there is one, and asks the configured image loader for appInfo.imageUrl. A
 * successful load replaces the image on the UI thread and makes it visible. Both success and
 * failure send a stats event carrying the factory's creation time, the URL and 1 or 0.
 */
package update.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.install.StatsBundleFactory;
import app.install.StatsReporter;
import app.notify.UpdateManager;
import app.market.AppInfo;

import com.miralor.ImageLoader;

@SuppressLint("LongLogTag")
public class ImageDialogFactory extends BaseDialogFactory {
    public ImageDialogFactory(boolean dismissPrevious, boolean keepReference) {
        super(dismissPrevious, keepReference);
    }

    @Override
    protected Dialog buildDialog(final Activity activity, final AppInfo appInfo) {
        final Context appContext = activity.getApplicationContext();
        // The positive button is passed forcePrimary true, so it always gets the accent colour,
        // and its listener comes from the base class.
        UpdateDialogView dialogView = new UpdateDialogView(activity)
                .showTitle(appInfo.title)
                .setContentText(appInfo.text)
                .setPositiveButton(appInfo.button, true, createButtonListener(appContext));

        final ImageView imageView = dialogView.getImageView();

        // When the config gives no default image, the image view stays hidden unless the remote
        // load succeeds.
        Drawable dialogImage = UpdateManager.getInstance().getConfig().getDefaultDialogImage(appContext);
        if(dialogImage != null){
            dialogView.setDialogImage(dialogImage);
        }

        // Without a configured loader no remote image is requested and no load stats are sent.
        ImageLoader loader = UpdateManager.getInstance().getConfig().getImageLoader();
        if (loader != null) {
            loader.load(activity, appInfo.imageUrl, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(final Bitmap bitmap) {
                    // Views may only be changed on the UI thread, so the loaded bitmap is applied
                    // through the activity.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StatsReporter.sendStats(
                                    67305333,
                                    StatsBundleFactory.buildImageLoadBundle(getPopupIntervalMs(), appInfo.imageUrl, 1),
                                    true);

                            imageView.setImageBitmap(bitmap);
                            imageView.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onLoadFailed(String reason) {
                    StatsReporter.sendStats(
                            67305333,
                            StatsBundleFactory.buildImageLoadBundle(getPopupIntervalMs(), appInfo.imageUrl, 0),
                            true);
                }
            });
        }
        appInfo.isForced();
        return dialogView;
    }
}
