package app.download;

import android.content.Context;

import java.io.File;

import bolts.Task;

/**
 * Fetches an image into a cache file off the caller's thread.
 */
public final class ImageDownloader {
    /**
     * Implemented by the caller; every method is called on the background thread that runs the
     * fetch.
     */
    public interface DownloadCallback {
        /** Called once the fetch ended; the file is empty or missing when it failed. */
        void onDownloaded(String url, File file);

        /** Whether the fetched file is taken (else it is dropped as failed). */
        boolean shouldAccept(String url, File file);

        /** Thread priority offset of the fetch. */
        int getPriority();
    }

    private ImageDownloader() {
    }

    public static void download(Context context, final String url, final File target, final DownloadCallback callback) {
        Task.BACKGROUND_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // NORM_PRIORITY (5) plus the offset must stay within 1..10, or setPriority throws.
                // The priority also stays on the pooled thread for the tasks it runs later.
                Thread.currentThread().setPriority(Thread.NORM_PRIORITY + callback.getPriority());
                // shouldAccept is asked only when the copy succeeded; a rejected file is deleted,
                // so onDownloaded then sees it missing.
                if (DefaultDownloadManager.copy(url, target) && !callback.shouldAccept(url, target)) {
                    target.delete();
                }
                // Runs on success and on failure alike, on the background thread.
                callback.onDownloaded(url, target);
            }
        });
    }
}
