package app.market;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import app.download.DownloadInfo;
import app.download.DownloadInfoStore;
import app.notify.UpdateManager;

@SuppressLint("LongLogTag")
public class AppInfoLoader {
	public static Pair<AppInfo, DownloadInfo> loadAppInfo(Context context, String packageName) {
		DownloadInfo downloadInfo = DownloadInfoStore.loadInfo(context, packageName);
		
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);

			String key = DownloadInfoStore.computeKey(downloadInfo);

			AppInfo appInfo = new AppInfo(key,
					packageName,
					downloadInfo.versionCode,
					downloadInfo.name,
					downloadInfo.flags,
					downloadInfo.url,
					downloadInfo.summary,
					downloadInfo.size,
					downloadInfo.detail,
					downloadInfo.title,
					downloadInfo.text,
					downloadInfo.caption,
					downloadInfo.imageUrl,
					downloadInfo.button,
					downloadInfo.action,
					downloadInfo.style,

					downloadInfo.extra,
					downloadInfo.footer,
					downloadInfo.note,
					downloadInfo.tip,
					downloadInfo.timestamp,
					packageInfo
			);
			UpdateManager.getInstance().schedule(context, appInfo);
			return Pair.create(appInfo, downloadInfo);
		} catch (Exception e) {
			return null;
		}
	}
}
