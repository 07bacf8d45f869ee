/*
 * Reads this app's own package metadata from PackageManager: its first install time and a prefix
 * of its signing certificate. Lookup failures become 0 or null rather than exceptions.
 */
package app.stats2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class PackageUtils {
		
	static long getFirstInstallTime(Context context){
		PackageInfo packageInfo = getPackageInfo(context);
		if (packageInfo != null){
			return packageInfo.firstInstallTime;
		}
		else{
			// 0 means the package info could not be read, so TimeWindows measures install age from
			// the epoch, which makes it the whole current millis value.
			return 0;
		}
	}
	
	public static byte[] getSignatureBytes(Context context){
		try {
			byte[] prefix = new byte[16];
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			if (signatures != null){
				// Only the first signature is used, and only its first 16 bytes are returned.
				System.arraycopy(signatures[0].toByteArray(), 0, prefix, 0, 16);
				return prefix;
			}
		} catch (PackageManager.NameNotFoundException e){
		}
		return null;
	}

	
	private static PackageInfo getPackageInfo(Context context){
		PackageInfo packageInfo = null;
		// Any exception is swallowed and null is returned, which getFirstInstallTime turns into 0.
		try{
			packageInfo = context.getPackageManager().
					getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		}
		catch(Exception e){
		}
		return packageInfo;
	}
	
}
