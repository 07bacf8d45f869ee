package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class LongRecordBuilder extends EventEncoderBase {

	public static void addNetworkType(BufferTable builder, byte networkType) { builder.addByte(3, networkType, 0); }
	public static void addName(BufferTable builder, int name) { builder.addInt(0, name, 0); }
	public static void addTime(BufferTable builder, long time) { builder.addLong(2, time, 0L); }
	public static void addValue(BufferTable builder, int value) { builder.addInt(1, value, 0); }
	public static void addThirdInt(BufferTable builder, int thirdInt) { builder.addOffset(4, thirdInt, 0); }
	public static void addFourthInt(BufferTable builder, int fourthInt) { builder.addInt(5, fourthInt, 0); }
	public static void addVersionCode(BufferTable builder, int versionCode) { builder.addOffset(6, versionCode, 0); }
	public static void addVersionName(BufferTable builder, int versionName) { builder.addInt(7, versionName, 0); }
	public static void addChannel(BufferTable builder, int channel) { builder.addInt(8, channel, 0); }
	public static void addModule(BufferTable builder, int module) { builder.addInt(9, module, 0); }
	public static void addNinthInt(BufferTable builder, int ninthInt) { builder.addInt(10, ninthInt, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endObject(); //end
	}
	public static int createTable(BufferTable builder,
						  int name,
						  int value,
						  long time,
						  byte networkType,
						  int thirdInt,
						  int fourthInt,
						  int versionCode,
						  int versionName,
						  int channel,
						  int module,
						  int ninthInt) {
		builder.startObject(11);
		LongRecordBuilder.addTime(builder, time);
		LongRecordBuilder.addNinthInt(builder, ninthInt);
		LongRecordBuilder.addModule(builder, module);
		LongRecordBuilder.addChannel(builder, channel);
		LongRecordBuilder.addVersionName(builder, versionName);
		LongRecordBuilder.addVersionCode(builder, versionCode);
		LongRecordBuilder.addFourthInt(builder, fourthInt);
		LongRecordBuilder.addThirdInt(builder, thirdInt);
		LongRecordBuilder.addValue(builder, value);
		LongRecordBuilder.addName(builder, name);
		LongRecordBuilder.addNetworkType(builder, networkType);
		return LongRecordBuilder.endTable(builder);
	}
}
