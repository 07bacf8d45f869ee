/*
 * Returns the DeviceInfo client id while holding a class-wide lock.
 */
package app.identity;

import android.content.Context;

import app.device.DeviceInfo;

public class ClientIdProvider {

	public synchronized static String getClientId(Context context) {
		return DeviceInfo.getClientId(context);
	}

}
