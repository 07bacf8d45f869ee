package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class OctetBuilder extends EventEncoderBase {

	public static void addApiLevel(BufferTable builder, int apiLevel) { builder.addOffset(0, apiLevel, 0); }
	public static void addPackageName(BufferTable builder, int packageName) { builder.addInt(1, packageName, 0); }
	public static void addChannel(BufferTable builder, int channel) { builder.addInt(2, channel, 0); }
	public static void addSdkCode(BufferTable builder, int sdkCode) { builder.addOffset(3, sdkCode, 0); }
	public static void addAppVersion(BufferTable builder, int appVersion) { builder.addInt(4, appVersion, 0); }
	public static void addHost(BufferTable builder, int host) { builder.addInt(5, host, 0); }
	public static void addDeviceId(BufferTable builder, int deviceId) { builder.addInt(6, deviceId, 0); }
	public static void addUserAgent(BufferTable builder, int userAgent) { builder.addInt(7, userAgent, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endObject(); //end
	}
	public static int createTable(BufferTable builder,
						  int apiLevel,
						  int packageName,
						  int channel,
						  int sdkCode,
						  int appVersion,
						  int host,
						  int deviceId,
						  int userAgent) {
		builder.startObject(8);
		OctetBuilder.addUserAgent(builder, userAgent);
		OctetBuilder.addDeviceId(builder, deviceId);
		OctetBuilder.addHost(builder, host);
		OctetBuilder.addAppVersion(builder, appVersion);
		OctetBuilder.addSdkCode(builder, sdkCode);
		OctetBuilder.addChannel(builder, channel);
		OctetBuilder.addPackageName(builder, packageName);
		OctetBuilder.addApiLevel(builder, apiLevel);
		return OctetBuilder.endTable(builder);
	}
}
