/*
 * Loads bitmaps by url in the background, trying an in-memory LRU cache, then a file in the
 * external files directory, then a download into that file. Every overload funnels into
 * loadInternal, which runs doLoad on the bolts background executor. BitmapLoadTask then decodes
 * with optional downsampling, reports to the callback and posts the bitmap to the ImageView on the
 * main thread.
 */
package app.install;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.device.ByteUtil;
import app.device.FileDeleter;
import app.device.FileNameUtils;
import app.download.ImageDownloader;
import app.download.ImageDownloader.DownloadCallback;

import bolts.Task;

import com.miralor.ImageLoader.ImageLoadCallback;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

@SuppressLint("LongLogTag")
public class ImageLoader extends com.miralor.ImageLoader {
  private static BitmapCache cache = new BitmapCache();

  // In-memory cache of up to 20 decoded bitmaps keyed by url.
  private static class BitmapCache extends android.support.v4.util.LruCache {

    public BitmapCache() {
      super(20);
    }

    protected void notifyEntryRemoved(boolean evicted, String key, Bitmap oldValue,
                                      Bitmap newValue) {
      super.entryRemoved(evicted, key, oldValue, newValue);
    }

    /**
     * The base LruCache is used without generics, so this override receives Objects and casts them
     * to the String key and Bitmap values that doLoad puts.
     */
    @Override protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
      notifyEntryRemoved(evicted, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
    }
  }

  private void loadInternal(final Context context, final String url, ImageLoadCallback callback,
                            ImageView imageView, int reqWidth, int reqHeight) {


    Task.call(new Callable<Object>() {
      @Override public Object call() throws Exception {
        // The caller gets no handle to the task; results arrive only through the callback or the
        // view.
        doLoad(context, url, callback, imageView, reqWidth, reqHeight);
        return null;
      }
    }, Task.BACKGROUND_EXECUTOR);
  }

  private void doLoad(final Context context, final String url, ImageLoadCallback callback,
                      final ImageView imageView, int reqWidth, int reqHeight) {
    final Bitmap bitmap = (Bitmap) cache.get(url);
    // A cached bitmap is used only when there is a view to show it in. Callback-only loads go on
    // to the file or download path even when the url is cached.
    if (bitmap != null && imageView != null) {
      new Handler(context.getMainLooper()).post(new Runnable() {
        @Override public void run() {
          imageView.setImageBitmap(bitmap);
        }
      });
      return;
    }
    if (callback != null) {
      final ImageLoadCallback finalCallback = callback;
      // Only loads that carry a callback store their decoded bitmap in the memory cache, because
      // the caching happens inside this wrapper.
      callback = new ImageLoadCallback() {
        @Override public void onLoaded(Bitmap loaded) {
          cache.put(url, loaded);
          finalCallback.onLoaded(loaded);
        }

        @Override public void onLoadFailed(String reason) {
          finalCallback.onLoadFailed(reason);
        }
      };
    }
    final File cacheFile = getCacheFile(context, url);
    if (cacheFile == null) {
      if (callback != null) {
        callback.onLoadFailed("no cache folder");
      }
      return;
    }
    final BitmapLoadTask task = new BitmapLoadTask(callback, imageView, reqWidth, reqHeight);
    // A zero-length file is treated as absent and downloaded again rather than decoded.
    if (cacheFile.exists() && cacheFile.length() > 0) {
      task.onDownloaded(url, cacheFile);
    } else {
      ImageDownloader.download(context, url, cacheFile, task);
    }
  }

  private static File getCacheFile(Context context, String url) {
    File imgCacheDir =
        context.getExternalFilesDir("");
    if (imgCacheDir == null) {
      return null;
    }
    if (!imgCacheDir.exists()) {
      imgCacheDir.mkdir();
    }
    return new File(imgCacheDir, FileNameUtils.toFileName(url));
  }

  private static class BitmapLoadTask implements DownloadCallback {
    private final ImageLoadCallback callback;
    /**
     * Held weakly so a pending download does not keep the view from being collected.
     */
    private final WeakReference<ImageView> viewRef;
    private Handler handler;
    private int reqWidth;
    private int reqHeight;

    BitmapLoadTask(ImageLoadCallback callback, ImageView imageView, int reqWidth, int reqHeight) {
      this(callback, imageView);
      this.reqWidth = reqWidth;
      this.reqHeight = reqHeight;
    }

    BitmapLoadTask(ImageLoadCallback callback, ImageView imageView) {
      this.callback = callback;
      viewRef = new WeakReference<>(imageView);
      // Bound to the main looper because onDownloaded may run on a background thread, and views
      // may only be touched on the main thread.
      handler = new Handler(Looper.getMainLooper());
    }

    private Bitmap decodeSampled(File file, int maxSize) {
      int reqWidth = this.reqWidth;
      int reqHeight = this.reqHeight;
      // Layout size constants mean no target size, so the image is decoded in full.
      if (reqWidth == ViewGroup.LayoutParams.MATCH_PARENT
          || reqWidth == ViewGroup.LayoutParams.WRAP_CONTENT
          || reqHeight == ViewGroup.LayoutParams.MATCH_PARENT
          || reqHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
        reqWidth = -1;
        reqHeight = -1;
      }
      // Sizes of 0, as from an ImageView not yet laid out, still take this branch, but a maxSize
      // of 0 leaves the sample size at 1.
      if (reqWidth > -1 && reqHeight > -1) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options = calculateInSampleSize(options, maxSize);
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
      } else {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
      }
    }

    private static BitmapFactory.Options calculateInSampleSize(BitmapFactory.Options options,
                                                          int reqMax) {
      int width = options.outWidth;
      int height = options.outHeight;
      int inSampleSize = 1;
      // Halves both sides while each half still reaches reqMax. For example, 1000x800 with reqMax
      // 200 goes to 500x400, then 250x200, and stops at sample size 4 because 125 is below 200.
      while (reqMax > 0 && width / 2 >= reqMax && height / 2 >= reqMax) {
        width /= 2;
        height /= 2;
        inSampleSize *= 2;
      }
      // A fresh Options object is returned, so inJustDecodeBounds from the bounds pass does not
      // carry over to the real decode.
      BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
      sampledOptions.inSampleSize = inSampleSize;
      return sampledOptions;
    }

    @Override public boolean shouldAccept(String url, File file) {
      return true;
    }

    @Override public int getPriority() {
      return 0;
    }

    @Override public void onDownloaded(String url, File file) {
      final ImageView view = viewRef.get();
      // The larger requested side is the bound, so a 300x100 request keeps halving only while both
      // image sides stay at least 300.
      Bitmap bitmap = decodeSampled(file, reqWidth > reqHeight ? reqWidth : reqHeight);
      // BitmapFactory returns null for unreadable or non-image files, and that is reported as a
      // failure with the file path.
      if (bitmap == null) {
        if (callback != null) {
          callback.onLoadFailed("decode " + file.getAbsolutePath());
        }
        return;
      }
      if (callback != null) {
        // The callback runs on the decoding thread, not the main thread.
        callback.onLoaded(bitmap);
      }
      if (view != null) {
        handler.post(new Runnable() {
          @Override public void run() {
            view.setImageBitmap(bitmap);
          }
        });
      }
    }
  }

  /**
   * Deletes the directories returned by both lookups, ignoring IOException. The second is the
   * directory getCacheFile writes into. The in-memory cache is left as it is.
   */
  @Override public void clear(Context context) {
    File cacheDir = context.getExternalFilesDir(
            ByteUtil.decode(new byte[] {}));
    if (cacheDir != null && cacheDir.exists()) {
      try {
        FileDeleter.delete(cacheDir);
      } catch (IOException ignored) {
      }
    }
    cacheDir =
            context.getExternalFilesDir("");
    if (cacheDir != null && cacheDir.exists()) {
      try {
        FileDeleter.delete(cacheDir);
      } catch (IOException ignored) {
      }
    }
  }

  @Override public void load(Context context, String url) {
    loadInternal(context, url, null, null, -1, -1);
  }

  @Override public void load(Context context, String url, int reqWidth, int reqHeight) {
    loadInternal(context, url, null, null, reqWidth, reqHeight);
  }

  @Override public void load(Context context, String url, ImageLoadCallback callback) {
    loadInternal(context, url, callback, null, -1, -1);
  }

  @Override
  public void load(Context context, String url, ImageLoadCallback callback, int reqWidth, int reqHeight) {
    loadInternal(context, url, callback, null, reqWidth, reqHeight);
  }

  @Override public void loadTo(Context context, String url, ImageView imageView) {
    // Without a view the size stays -1, which decodeSampled treats as a full-size decode.
    int reqWidth = -1;
    int reqHeight = -1;
    if (imageView != null) {
      reqWidth = imageView.getWidth();
      reqHeight = imageView.getHeight();
    }
    loadInternal(context, url, null, imageView, reqWidth, reqHeight);
  }

  @Override public void loadTo(Context context, String url, ImageView imageView, int reqWidth, int reqHeight) {
    loadInternal(context, url, null, imageView, reqWidth, reqHeight);
  }
}
