package app.util;

import android.content.Context;

/** Package facts the crash config reads; the reading is app.device.AppInfo's. */
public class PackageUtils {

	/** The app's versionCode, as app.device.AppInfo reads it. */
	public static int getVersionCode(Context context) {
		// Returns exactly what AppInfo returns, failure cases included.
		return app.device.AppInfo.getVersionCode(context);
	}
}
