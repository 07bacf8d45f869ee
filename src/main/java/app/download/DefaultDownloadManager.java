/*
 * Plays two roles. Per-package records live in the "nox_downloads" preferences under the prefixes
 * source_, pending_ and handled_, while APKs sit in the download folder as <package>.apk. As a
 * DownloadManager it copies a url on a background executor into a ".part" file, renames it on
 * success and reports each step through the notify callbacks. Download states and files are kept
 * only in memory, keyed by id, so after a restart every earlier id reads as FAILED.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import bolts.Task;

import org.bridevo.prefs.HttpConfigStore;

/**
 * The in-tree downloader (what NoxUpdateConfig hands out when the host gives none) and the keeper
 * of update downloads: one APK file per package, pending prompts, the handled mode of a scan.
 */
public class DefaultDownloadManager extends DownloadManager {
	/**
	 * enqueue stores only RUNNING, SUCCESSFUL and FAILED; isDownloading counts both RUNNING and
	 * PAUSED as in progress.
	 */
	private static final int PAUSED = 4, RUNNING = 2, SUCCESSFUL = 8, FAILED = 16;
	private static DefaultDownloadManager instance;
	private final Context context;
	private final SharedPreferences records;
	private final Map<Long, Integer> states = new ConcurrentHashMap<Long, Integer>();
	private final Map<Long, File> files = new ConcurrentHashMap<Long, File>();

	private DefaultDownloadManager(Context context) {
		// Holding the application context keeps the singleton from pinning an Activity.
		this.context = context.getApplicationContext();
		records = this.context.getSharedPreferences("nox_downloads", Context.MODE_PRIVATE);
	}

	/**
	 * Only the first caller's context is used; later contexts are ignored.
	 */
	public static synchronized DefaultDownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DefaultDownloadManager(context);
		}
		return instance;
	}

	/** The APK kept for the package, null while none was downloaded. */
	public File getFile(String packageName) {
		File file = new File(getNeptuneDownloadDir(context), packageName + ".apk");
		// While a download is still running this is null, because bytes go to the ".part" file
		// until the final rename.
		return file.exists() ? file : null;
	}

	/** True when the package's APK is there to install; else the caller starts a download. */
	public boolean enqueue(String packageName, File apkFile, boolean manual) {
		return apkFile != null && apkFile.exists();
	}

	/** Starts the download of the offered APK (the url of the stored offer); false without one. */
	public boolean enqueue(String packageName, int versionCode, boolean manual, boolean notify) {
		// read by name: loadInfo casts the store's "" value, which the download id and times overwrite
		String key = DownloadInfoStore.toKey(packageName);
		String url = HttpConfigStore.getString(context, key, "url", "");
		if (url == null || url.length() == 0) {
			return false;
		}
		// This is the same path getFile checks, so a finished download turns up there.
		String target = new File(getNeptuneDownloadDir(context), packageName + ".apk").getAbsolutePath();
		long id = enqueue(context, url, target, HttpConfigStore.getString(context, key, "title", ""), true, notify);
		HttpConfigStore.put(context, key, "", id);
		return true;
	}

	public void bindSource(String packageName, String source) {
		records.edit().putString("source_" + packageName, source).apply();
	}

	public void savePending(String packageName, int versionCode, int flags, String key) {
		// Stored as "versionCode,flags,key", for example "42,1,scan", which start splits back
		// apart.
		records.edit().putString("pending_" + packageName, versionCode + "," + flags + "," + key).apply();
	}

	public void clearPending(String packageName) {
		records.edit().remove("pending_" + packageName).apply();
	}

	/** Downloads the packages whose prompt was left pending under this key. */
	public void start(boolean manual, String key) {
		for (Map.Entry<String, ?> entry : records.getAll().entrySet()) {
			// The limit of 3 keeps commas inside the key: "42,1,a,b" splits into ["42", "1",
			// "a,b"].
			String[] fields = String.valueOf(entry.getValue()).split(",", 3);
			if (entry.getKey().startsWith("pending_") && fields.length == 3 && fields[2].equals(key)) {
				// substring(8) strips the eight-character "pending_" prefix.
				String pkg = entry.getKey().substring(8);
				// Packages whose APK already exists are skipped; the pending record itself stays
				// until clearPending.
				if (getFile(pkg) == null) {
					enqueue(pkg, Integer.parseInt(fields[0]), manual, false);
				}
			}
		}
	}

	public void markHandled(String packageName, String mode) {
		records.edit().putString("handled_" + packageName, mode).apply();
	}

	public void syncAll(List<DownloadInfo> infos) {
		syncAll(infos, null);
	}

	/**
	 * With a null mode, putString(null) removes the handled_ entry instead of storing a value.
	 */
	public void syncAll(List<DownloadInfo> infos, String mode) {
		for (DownloadInfo info : infos) {
			markHandled(info.packageName, mode);
		}
	}

	/** Forgets the package: its APK, pending prompt and handled mark. */
	public void removeRecord(Context context, String packageName) {
		// Only the final APK and the preference entries are removed; a ".part" file and the
		// in-memory states stay.
		File file = getFile(packageName);
		if (file != null) {
			file.delete();
		}
		records.edit().remove("pending_" + packageName).remove("handled_" + packageName)
				.remove("source_" + packageName).apply();
	}

	@Override
	public long enqueue(Context context, String url, String uri, String title, boolean mobileDownloadAllowed, boolean statusBarNotifiable) {
		return enqueue(context, url, uri, title, null, mobileDownloadAllowed, statusBarNotifiable);
	}

	@Override
	public long enqueue(Context context, final String url, final String uri, String title, String description,
	                    boolean mobileDownloadAllowed, boolean statusBarNotifiable) {
		// The id comes from the nanosecond clock and is not persisted.
		final long id = System.nanoTime();
		// The state and file are recorded before notifyDownloadCreate, so a listener that queries
		// inside the callback sees RUNNING.
		states.put(id, RUNNING);
		files.put(id, new File(uri));
		notifyDownloadCreate(id);
		Task.BACKGROUND_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				notifyDownloadStart(id);
				// Writing to ".part" and renaming only after a full copy keeps a partial APK off
				// the final path.
				File part = new File(uri + ".part");
				if (copy(url, part) && part.renameTo(new File(uri))) {
					states.put(id, SUCCESSFUL);
					notifyDownloadSuccess(id, uri);
				} else {
					states.put(id, FAILED);
					// A failed copy or a failed rename both end here; the failure callback gets
					// the url, whereas success gets the local path.
					notifyDownloadFailed(id, url);
				}
			}
		});
		return id;
	}

	/** Fetches the url into the file; false (and no file) when it fails. */
	static boolean copy(String url, File target) {
		try {
			// A target without a parent folder throws here, and that is caught and returned as
			// false.
			target.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
			}
			// HttpURLConnection.getInputStream throws for HTTP error statuses, so those fail
			// through the catch.
			return true;
		} catch (Exception e) {
			target.delete();
			return false;
		}
	}

	@Override
	public int queryDownloadStatus(Context context, long downloadId) {
		Integer state = states.get(downloadId);
		// Ids that were never issued, were cancelled, or come from an earlier process read as
		// FAILED.
		return state == null ? FAILED : state;
	}

	@Override
	public File queryDownloadLocalFile(Context context, long downloadId) {
		// The file is returned only after SUCCESSFUL, never for a download still in progress.
		return isDownloaded(context, downloadId) ? files.get(downloadId) : null;
	}

	@Override
	public void cancel(Context context, long downloadId) {
		// Only the state is dropped; a running copy carries on and writes SUCCESSFUL or FAILED
		// back when it finishes.
		states.remove(downloadId);
	}

	@Override
	protected boolean isDownloaded(Context context, long downloadId) {
		return queryDownloadStatus(context, downloadId) == SUCCESSFUL;
	}

	@Override
	public boolean isDownloading(Context context, long downloadId) {
		return isDownloading(queryDownloadStatus(context, downloadId));
	}

	@Override
	public boolean isDownloading(int downloadStatus) {
		return downloadStatus == RUNNING || downloadStatus == PAUSED;
	}

	@Override
	public int statusPause() {
		return PAUSED;
	}

	@Override
	public int statusStart() {
		return RUNNING;
	}

	@Override
	public int statusFinish() {
		return SUCCESSFUL;
	}

	@Override
	public int statusFailed() {
		return FAILED;
	}
}
