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

	public static String getStringValue(Context context, String key) {
		return HttpConfigStore.getString(context, toKey(key), "",
				(String) null);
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

	public static int getIntValue(Context context, String key) {
		return HttpConfigStore.getInt(context, toKey(key), "", Integer.MIN_VALUE);
	}

	public static int getFlags(Context context, String key) {
		return HttpConfigStore.getInt(context, toKey(key), "flags", -1);
	}

	public static long getLongValue(Context context, String key) {
		return HttpConfigStore.getLong(context, toKey(key), "", -1L);
	}

	public static void touchTimestamp(Context context, String key) {
		HttpConfigStore.putLong(context, toKey(key), "",
				System.currentTimeMillis());
	}

	public static void markInstallClicked(Context context, String key) {
		touchTimestamp(context, key);
	}

	public static void removeInfo(Context context, String key) {
		HttpConfigStore.remove(context, toKey(key));
	}

	public static DownloadInfo loadInfo(Context context, String key) {
		Map<String, Object> m = HttpConfigStore.getAll(context, toKey(key));
		if (m == null) {
			m = new HashMap<String, Object>();
		}
		Integer i = (Integer) m.get("");
		int versionCode = i != null ? i : Integer.MIN_VALUE;

		String s = (String) m.get("");
		String name = s != null ? s : "";

		i = (Integer) m.get("flags");
		int flags = i != null ? i : -1;

		s = (String) m.get("url");
		String url = s != null ? s : "";

		s = (String) m.get("");
		String summary = s != null ? s : "";

		i = (Integer) m.get("size");
		int size = i != null ? i : -1;

		s = (String) m.get("");
		String detail = s != null ? s : "";

		s = (String) m.get("title");
		String title = s != null ? s : "";

		s = (String) m.get("text");
		String text = s != null ? s : "";

		s = (String) m.get("img");
		String imageUrl = s != null ? s : "";

		s = (String) m.get("button");
		String button = s != null ? s : "";

		s = (String) m.get("action");
		String action = s != null ? s : "";

		s = (String) m.get("style");
		String style = s != null ? s : "";

		s = (String) m.get("");
		String extra = s != null ? s : "";

		s = (String) m.get("");
		String caption = s != null ? s : "";

		s = (String) m.get("");
		String footer = s != null ? s : "";

		s = (String) m.get("");
		String tip = s != null ? s : "";

		s = (String) m.get("");
		String note = s != null ? s : "";

		Long l = (Long) m.get("");
		long timestamp = l != null ? l : 0L;

		return new DownloadInfo(key, name, versionCode, title, flags,
				summary, detail, url, action, imageUrl, extra, style, text,
				footer, caption, note, tip, button, size, timestamp);
	}

}
