package app.market;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.device.ByteUtil;
import app.device.PermissionUtils;
import app.download.DownloadInfo;
import app.download.DownloadInfoStore;
import app.notify.UpdateManager;

import java.util.Locale;

@SuppressWarnings({"unused", "deprecation"})
public class AppInfo implements Parcelable {
	protected AppInfo(Parcel in) {
		key = in.readString();
		packageName = in.readString();
		versionCode = in.readInt();
		name = in.readString();
		flags = in.readInt();
		url = in.readString();
		summary = in.readString();
		size = in.readInt();
		detail = in.readString();
		title = in.readString();
		text = in.readString();
		extra = in.readString();
		imageUrl = in.readString();
		button = in.readString();
		action = in.readString();
		style = in.readString();
		caption = in.readString();
		footer = in.readString();
		note = in.readString();
		tip = in.readString();
		timestamp = in.readLong();
		packageInfo = in.readParcelable(PackageInfo.class.getClassLoader());
	}

	public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
		@Override
		public AppInfo createFromParcel(Parcel in) {
			return new AppInfo(in);
		}

		@Override
		public AppInfo[] newArray(int size) {
			return new AppInfo[size];
		}
	};

	private static boolean hasFlag(int flag, int flagPattern) {
		return (flag & flagPattern) == flagPattern;
	}

	private String getMarketUrl() {
		return String.format(Locale.US, "market://details?id=%s", packageName);
	}
	
	private static final String PREFIX_EMBEDDED;
	private static final String PREFIX_HOST_ALT;
	private static final String PREFIX_HOST;
	private static final String PREFIX_PACKAGE;
	private static final String PREFIX_PROMO;
	
	static {
		PREFIX_PACKAGE = ByteUtil.decode( new byte[] {} );
		PREFIX_EMBEDDED = ByteUtil.decode( new byte[] {} );
		PREFIX_HOST = ByteUtil.decode( new byte[] {} );
		PREFIX_HOST_ALT = ByteUtil.decode( new byte[] {} );
		PREFIX_PROMO = ByteUtil.decode( new byte[] {} );
	}

	public AppInfo(DownloadInfo info, PackageInfo packageInfo) {
		this.key = DownloadInfoStore.computeKey(info);
		this.packageName = info.packageName;
		this.versionCode = info.versionCode;
		this.name = info.name;
		this.flags = info.flags;
		this.url = info.url;
		this.summary = info.summary;
		this.size = info.size;
		this.detail = info.detail;
		this.title = info.title;
		this.text = info.text;
		this.extra = info.caption;
		this.imageUrl = info.imageUrl;
		this.button = info.button;
		this.action = info.action;
		this.style = info.style;
		this.caption = info.extra;
		this.footer = info.footer;
		this.note = info.note;
		this.tip = info.tip;
		this.timestamp = info.timestamp;
		this.packageInfo = packageInfo;
	}
	
	public AppInfo(
		String key,
		String packageName, 
		int versionCode, 
		String name, 
		int flags, 
		String url, 
		String summary, 
		int size, 
		String detail,
		String title,
		String text,
		String extra,
		String imageUrl,
		String button,
		String action,
		String style,
		String caption,
		String footer,
		String note,
		String tip,
		long timestamp,
		PackageInfo packageInfo) {
		this.key = key;
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.name = name;
		this.flags = flags;
		this.url = url;
		this.summary = summary;
		this.size = size;
		this.detail = detail;
		this.title = title;
		this.text = text;
		this.extra = extra;
		this.imageUrl = imageUrl;
		this.button = button;
		this.action = action;
		this.style = style;
		this.caption = caption;
		this.footer = footer;
		this.note = note;
		this.tip = tip;
		this.timestamp = timestamp;
		this.packageInfo = packageInfo;
	}
	
	public final String key;
	public final String packageName;
	public final int versionCode;
	public final String name;
	public final String url;
	public final String summary;
	public final String detail;
	public final String title;
	public final String text;
	public final String extra;
	public final String imageUrl;
	public final String button;
	public final String action;
	public final String style;
	public final String caption;
	public final String footer;
	public final String note;
	public final String tip;
	public final PackageInfo packageInfo;
	public final int size;
	public int flags;
	public long timestamp;

	// 1: permission granted, 2: root allowed and available, 0: neither
	public int getStatus(Context context) {
		final String perm = ByteUtil.decode( new byte[] {} );

		boolean allowRoot = isRootAllowed();

		boolean permissionGranted = PermissionUtils.checkPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
		boolean rootAvailable = UpdateManager.getInstance().getConfig().isRootAvailable(context);

		if (permissionGranted) {
			return 1;
		}
		if (allowRoot && rootAvailable) {
			return 2;
		}
		return 0;
	}

	public boolean isUpdatable() {
		return !isHostLink()
				&& packageInfo != null
				&& versionCode > packageInfo.versionCode;
	}
	
	public boolean isMarketLink() {
		return !TextUtils.isEmpty(action) && action.startsWith("market://details?");
	}

	public boolean isDefault() {
		return !isPromoLink() && !isHostLink();
	}
	
	public boolean isPackageLink() {
		return !TextUtils.isEmpty(action) && action.startsWith(PREFIX_PACKAGE);
	}

	public boolean isEmbeddedLink() {
		return !TextUtils.isEmpty(action) && action.startsWith(PREFIX_EMBEDDED);
	}

	public boolean isHostLink() {
		return !TextUtils.isEmpty(action) && (action.startsWith(PREFIX_HOST) || action.startsWith(PREFIX_HOST_ALT));
	}

	public boolean isPromoLink() {
		return !TextUtils.isEmpty(action) && action.startsWith(PREFIX_PROMO);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public boolean hasPackagePrefix() {
		return action != null && action.startsWith(PREFIX_PACKAGE);
	}



	public String getPackageUrl() {
		if (!hasPackagePrefix()) {
			return getMarketUrl();
		}

		try {
			if (PREFIX_PACKAGE.equals(action)) {
				return "market://details?" + "" + packageName;
			}
			return "market://details?" + action.substring(PREFIX_PACKAGE.length());
		} catch (Exception e) {
			return getMarketUrl();
		}
	}


	public String getUrl() {
		if (!isEmbeddedLink()) {
			return getMarketUrl();
		}

		try {
			if (TextUtils.isEmpty(action)) {
				return url;
			}
			return action.replace(PREFIX_EMBEDDED, "");
		} catch (Exception e) {
			return TextUtils.isEmpty(url) ? getMarketUrl():url;
		}

	}

	public boolean isRootAllowed() {
		return hasFlag(flags, 8);
	}

	public boolean isForced() {
		return hasFlag(flags, 128);
	}

	public boolean hasFlag32() {
		return hasFlag(flags, 32);
	}

	public boolean hasFlag16() {
		return hasFlag(flags, 16);
	}

	public boolean hasFlag1() {
		return hasFlag(flags, 1);
	}

	public boolean hasFlag64() {
		return hasFlag(flags, 64);
	}

	public boolean hasFlag256() {
		return hasFlag(flags, 256);
	}

	public boolean hasFlag512() {
		return hasFlag(flags, 512);
	}

	@Override
	public String toString() {
		return super.toString();
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(key);
		dest.writeString(packageName);
		dest.writeInt(versionCode);
		dest.writeString(name);
		dest.writeInt(this.flags);
		dest.writeString(url);
		dest.writeString(summary);
		dest.writeInt(size);
		dest.writeString(detail);
		dest.writeString(title);
		dest.writeString(text);
		dest.writeString(extra);
		dest.writeString(imageUrl);
		dest.writeString(button);
		dest.writeString(action);
		dest.writeString(style);
		dest.writeString(caption);
		dest.writeString(footer);
		dest.writeString(note);
		dest.writeString(tip);
		dest.writeLong(timestamp);
		dest.writeParcelable(packageInfo, flags);
	}

}
