/*
 * Reads a device setting from Settings.Secure and builds an identifier string from it; the network
 * type is delegated to NetworkUtil.
 */
package app.stats2;

import android.content.Context;
import android.provider.Settings;

import app.device.FileNameUtils;
import app.network.NetworkUtil;

import java.nio.charset.Charset;

public class DeviceInfo {
	
	public static int getNetworkType(Context context) {
		return NetworkUtil.getNetworkType(context);
	}
	
	/**
	 * Joins a fixed four-character prefix, the setting value and the current millis, then passes
	 * the result through FileNameUtils.toFileName. StringBuilder appends the text "null" when the
	 * setting could not be read, and the timestamp makes two calls normally differ.
	 */
	public static String createUniqueId(Context context){
		String setting = readSecureSetting(context);
		StringBuilder builder = new StringBuilder();
		builder.append('a').append('l').append('e').append('x');
		builder.append(setting);
		builder.append(System.currentTimeMillis());
		return FileNameUtils.toFileName(builder.toString());
	}
	
	public static String readSecureSetting(Context context){
		try{
			byte[] nameBytes = new byte[] {
		            97,110,100,114,
		            111,105,100, 95,
		            105,100
		    };
		    
			// The setting name is built from bytes using the platform default charset. Any failure
			// during the lookup yields null.
			String name = new String(nameBytes, Charset.defaultCharset());
			String value = Settings.Secure.getString(context.getContentResolver(),
					name);
			return value;
		}
		catch(Exception e){
			return null;
		}
	}
	
}
