package app.stats2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class PackageUtils {
		
	/**
	 * Returns 0 when the package info cannot be read, so callers see an install time at the epoch.
	 */
	static long getFirstInstallTime(Context context){
		PackageInfo pi = getPackageInfo2(context);
		if (pi != null){
			return pi.firstInstallTime;
		}
		else{
			return 0;
		}
	}
	
	/**
	 * Returns the first 16 bytes of the first signing certificate, or null if the package is not
	 * found or has no signatures.
	 */
	public static byte[] getSignatureBytes(Context ctx){
		try {
			byte[] r = new byte[16];
			PackageInfo p = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] ss = p.signatures;
			if (ss != null){
				// This assumes at least one signature of at least 16 bytes; a shorter one makes
				// arraycopy throw.
				System.arraycopy(ss[0].toByteArray(), 0, r, 0, 16);
				return r;
			}
		} catch (PackageManager.NameNotFoundException nnfe){
		}
		return null;
	}

	
	/**
	 * Swallows every exception and returns null, which callers treat as unknown.
	 */
	private static PackageInfo getPackageInfo2(Context context){
		PackageInfo i = null;
		try{
			i = context.getPackageManager().
					getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		}
		catch(Exception e){
		}
		return i;
	}
	
}
