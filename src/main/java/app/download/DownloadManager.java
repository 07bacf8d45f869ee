package app.download;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import app.device.FileDeleter;
import app.device.PermissionUtils;
import app.notify.UpdateManager;

import org.bridevo.prefs.HttpConfigStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("deprecation")
public abstract class DownloadManager {
	public static final String ACTION_DOWNLOAD_SUCCESS = "com.miralor.action.download.success";

	public abstract long enqueue(Context context, String url, String uri,
			String title, boolean mobileDownloadAllowed,
			boolean statusBarNotifiable);

	public abstract long enqueue(Context context, String url, String uri,
			String title, String description, boolean mobileDownloadAllowed,
			boolean statusBarNotifiable);

	public abstract int queryDownloadStatus(Context context, long downloadId);

	public abstract File queryDownloadLocalFile(Context context, long downloadId);

	public abstract void cancel(Context context, long downloadId);

	protected abstract boolean isDownloaded(Context context, long downloadId);

	public abstract boolean isDownloading(Context context, long downloadId);
	
	public abstract boolean isDownloading(int downloadStatus);

	public abstract int statusPause();

	public abstract int statusStart();

	public abstract int statusFinish();

	public abstract int statusFailed();

	protected final void notifyDownloadCreate(long downloadId) {
		Collection<DownloadListener> reporters = copyReporters();
		for (DownloadListener r : reporters) {
			r.onCreate(downloadId);
		}
	}

	protected final void notifyDownloadFailed(long downloadId, String reason) {
		Collection<DownloadListener> reporters = copyReporters();
		for (DownloadListener r : reporters) {
			r.onFailed(downloadId, reason);
		}
	}

	protected final void notifyDownloadOnWait(long downloadId,
			int downloadStatus) {
		Collection<DownloadListener> reporters = copyReporters();
		for (DownloadListener r : reporters) {
			r.onWaiting(downloadId, downloadStatus);
		}
	}

	protected final void notifyDownloadPaused(long downloadId) {
		Collection<DownloadListener> reporters = copyReporters();
		for (DownloadListener r : reporters) {
			r.onPaused(downloadId);
		}
	}

	protected final void notifyDownloadStart(long downloadId) {
		Collection<DownloadListener> reporters = copyReporters();
		for (DownloadListener r : reporters) {
			r.onStart(downloadId);
		}
	}

	protected final void notifyDownloadSuccess(long downloadId, String uri) {

		Context context = UpdateManager.getInstance().getAppContext();
		String packageName = findPackageForDownload(context, downloadId);
		if (!TextUtils.isEmpty(packageName)) {
			Intent intent = new Intent(ACTION_DOWNLOAD_SUCCESS);
			intent.putExtra("pkg", packageName);
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}

		Collection<DownloadListener> reporters = copyReporters();
		for (DownloadListener r : reporters) {
			r.onSuccess(downloadId, uri);
		}
	}

	protected final void notifyProgressChanged(long downloadId,
			long copiedBytes, long totalBytes) {
		Collection<DownloadListener> reporters = copyReporters();
		for (DownloadListener r : reporters) {
			r.onProgress(downloadId, copiedBytes, totalBytes);
		}
	}

	public final void notifyStartDownloadPrepared(long downloadId, String uri) {
		Collection<DownloadListener> reporters = copyReporters();
		for (DownloadListener r : reporters) {
			r.onStartPrepared(downloadId, uri);
		}
	}

	private List<DownloadListener> reporters = new ArrayList<DownloadListener>();

	private synchronized Collection<DownloadListener> copyReporters() {
		return new ArrayList<DownloadListener>(reporters);
	}

	public synchronized boolean addReporter(DownloadListener reporter) {
		if (reporter == null) {
			return false;
		}
		return reporters.add(reporter);
	}

	public synchronized boolean removeReporter(DownloadListener reporter) {
		return reporters.remove(reporter);
	}
	
	private synchronized String findPackageForDownload(Context context, long downloadId) {
		List<String> packages = HttpConfigStore.getList(context, "", "");
		if (packages != null) {
			for (String p : packages) {
				if (HttpConfigStore.getLong(context, DownloadInfoStore.toKey(p), "", -1L) == downloadId) {
					return p;
				}
			}
		}
		return null;
	}

	public boolean clearUnUsedFiles(Context context) {
		File dir = new File(getNeptuneDownloadDir(context));
		if (!dir.isDirectory() || !dir.exists()) {
			return false;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return false;
		}
		for (File f : files) {
			if (f == null) {
				continue;
			}
			String fn = f.getName();
			int p = fn.lastIndexOf('.');
			if (p > -1
					&& fn.substring(p).toLowerCase().equals("")) {
				continue;
			}
			if (System.currentTimeMillis() - f.lastModified() > TimeUnit.DAYS.toMillis(15)) {
				try {
					FileDeleter.delete(f);
				} catch (IOException ignore) {
				}
			}
		}
		return true;
	}

	public String getNeptuneDownloadDir(Context context) {
		File dir;
		if (PermissionUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			File externalDownloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			dir = new File(externalDownloadDir, context.getPackageName());
		} else {
			dir = new File(context.getCacheDir(), "download");
		}
		return dir.getAbsolutePath();
	}

}
