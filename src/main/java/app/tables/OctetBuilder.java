/*
 * Builds an eight-slot table of two plain ints and six offsets in a TableBuilder. createTable
 * opens it with startTable(8), adds every slot from 7 down to 0 and closes it, returning the
 * table's offset.
 */
package app.tables;

import app.buffers.TableBuilder;
import com.google.flatbuffers.Table;

public final class OctetBuilder extends Table {

	public static void addApiLevel(TableBuilder builder, int apiLevel) { builder.addInt(0, apiLevel, 0); }
	public static void addPackageName(TableBuilder builder, int packageName) { builder.addOffset(1, packageName, 0); }
	public static void addChannel(TableBuilder builder, int channel) { builder.addOffset(2, channel, 0); }
	public static void addSdkCode(TableBuilder builder, int sdkCode) { builder.addInt(3, sdkCode, 0); }
	public static void addAppVersion(TableBuilder builder, int appVersion) { builder.addOffset(4, appVersion, 0); }
	public static void addHost(TableBuilder builder, int host) { builder.addOffset(5, host, 0); }
	public static void addDeviceId(TableBuilder builder, int deviceId) { builder.addOffset(6, deviceId, 0); }
	public static void addUserAgent(TableBuilder builder, int userAgent) { builder.addOffset(7, userAgent, 0); }
	public static int endTable(TableBuilder builder) {
		return builder.endTable(); //end
	}
	/**
	 * apiLevel (slot 0) and sdkCode (slot 3) are stored as plain ints. The other six arguments are
	 * offsets of objects that must be built in the same builder before this call starts the table.
	 */
	public static int createTable(TableBuilder builder,
						  int apiLevel,
						  int packageName,
						  int channel,
						  int sdkCode,
						  int appVersion,
						  int host,
						  int deviceId,
						  int userAgent) {
		builder.startTable(8);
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
