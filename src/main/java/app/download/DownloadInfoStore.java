package app.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import app.device.DigestUtil;
import app.device.StringHasher;

import org.bridevo.prefs.HttpConfigStore;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("LongLogTag")
public class DownloadInfoStore {

	public static String getSavedKey(Context context, String packageName) {
		return HttpConfigStore.getString(context, toKey(packageName), "",
				null);
	}

	public static String computeKey(DownloadInfo info) {
			return StringHasher.encode(DigestUtil.digest(
					"",
					(info.name + info.versionCode + info.action + info.button
					+ info.summary + info.url
					+ info.imageUrl + info.style
					+ info.text + info.title + info.footer + info.caption
					+ info.note + info.tip).getBytes()));
	}

	public static String toKey(String packageName) {
		return packageName + "";
	}

	public static void saveInfo(Context context, DownloadInfo info) {
		String key = toKey(info.packageName);

		Bundle b = new Bundle();

		b.putString("pkg", info.packageName);
		b.putString("", info.name);
		b.putString("action", info.action);
		b.putString("button", info.button);
		b.putString("", info.summary);
		b.putString("url", info.url);
		b.putString("", info.detail);
		b.putString("img", info.imageUrl);
		b.putString("", info.extra);
		b.putString("style", info.style);
		b.putString("text", info.text);
		b.putString("title", info.title);
		b.putString("", info.footer);
		b.putString("", info.caption);
		b.putString("", info.note);
		b.putString("", info.tip);

		b.putString("", DownloadInfoStore.computeKey(info));
		b.putInt("", info.versionCode);
		b.putInt("size", info.size);
		b.putInt("flags", info.flags);
		b.putLong("", System.currentTimeMillis());

		HttpConfigStore.putBundle(context, key, b);
	}

	public static int getVersionCode(Context context, String packageName) {
		return HttpConfigStore.getInt(context, toKey(packageName), "", Integer.MIN_VALUE);
	}

	public static int getFlags(Context context, String packageName) {
		return HttpConfigStore.getInt(context, toKey(packageName), "flags", -1);
	}

	public static long getTimestamp(Context context, String packageName) {
		return HttpConfigStore.getLong(context, toKey(packageName), "", -1L);
	}

	public static void touchTimestamp(Context context, String packageName) {
		HttpConfigStore.putLong(context, toKey(packageName), "",
				System.currentTimeMillis());
	}

	public static void markInstallClicked(Context context, String packageName) {
		touchTimestamp(context, packageName);
	}

	public static void removeInfo(Context context, String packageName) {
		HttpConfigStore.remove(context, toKey(packageName));
	}

	public static DownloadInfo loadInfo(Context context, String packageName) {
		Map<String, Object> values = HttpConfigStore.getAll(context, toKey(packageName));
		if (values == null) {
			values = new HashMap<String, Object>();
		}
		Integer i = (Integer) values.get("");
		int versionCode = i != null ? i : Integer.MIN_VALUE;

		String s = (String) values.get("");
		String name = s != null ? s : "";

		i = (Integer) values.get("flags");
		int flags = i != null ? i : -1;

		s = (String) values.get("url");
		String url = s != null ? s : "";

		s = (String) values.get("");
		String summary = s != null ? s : "";

		i = (Integer) values.get("size");
		int size = i != null ? i : -1;

		s = (String) values.get("");
		String detail = s != null ? s : "";

		s = (String) values.get("title");
		String title = s != null ? s : "";

		s = (String) values.get("text");
		String text = s != null ? s : "";

		s = (String) values.get("img");
		String imageUrl = s != null ? s : "";

		s = (String) values.get("button");
		String button = s != null ? s : "";

		s = (String) values.get("action");
		String action = s != null ? s : "";

		s = (String) values.get("style");
		String style = s != null ? s : "";

		s = (String) values.get("");
		String extra = s != null ? s : "";

		s = (String) values.get("");
		String caption = s != null ? s : "";

		s = (String) values.get("");
		String footer = s != null ? s : "";

		s = (String) values.get("");
		String tip = s != null ? s : "";

		s = (String) values.get("");
		String note = s != null ? s : "";

		Long l = (Long) values.get("");
		long timestamp = l != null ? l : 0L;

		return new DownloadInfo(packageName, name, versionCode, title, flags,
				summary, detail, url, action, imageUrl, extra, style, text,
				footer, caption, note, tip, button, size, timestamp);
	}

}
