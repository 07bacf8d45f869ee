/*
 * Baseline configuration: empty fake IP, no user-tag host, isPad false, and a user-tag path
 * decoded from a fixed byte array through ByteUtil on each call.
 */
package org.teltabex.base;

import app.device.ByteUtil;

public class DefaultDeviceConfig implements TeltabexConfig{
	private static final byte[] encodedServerPath = {-14, 103, 99, -14, 71, -14, 87};
	@Override
	public String getFakeIp() {
		return "";
	}

	@Override
	public String getUserTagServerHost() {
		return null;
	}

	@Override
	public String getUserTagServerPath() {
		return ByteUtil.decode(encodedServerPath);
	}

	@Override
	public boolean isPad() {
		return false;
	}

}
