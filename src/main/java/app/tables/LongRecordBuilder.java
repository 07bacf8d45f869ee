/*
 * Builds an eleven-slot table in a TableBuilder from one long, one byte, two plain ints and seven
 * offsets. createTable opens it with startTable(11), adds the long first, then the offsets and
 * ints, then the byte, and closes it, returning the table offset. The add methods are declared out
 * of slot order, so the slot number in each call decides where a value lands, not the method's
 * position.
 */
package app.tables;

import app.buffers.TableBuilder;
import com.google.flatbuffers.Table;

public final class LongRecordBuilder extends Table {

	/**
	 * Slot 3 is written last in createTable because a single byte needs no alignment after the
	 * wider fields.
	 */
	public static void addNetworkType(TableBuilder builder, byte networkType) { builder.addByte(3, networkType, 0); }
	public static void addName(TableBuilder builder, int name) { builder.addOffset(0, name, 0); }
	public static void addTime(TableBuilder builder, long time) { builder.addLong(2, time, 0L); }
	public static void addValue(TableBuilder builder, int value) { builder.addOffset(1, value, 0); }
	public static void addThirdInt(TableBuilder builder, int thirdInt) { builder.addInt(4, thirdInt, 0); }
	public static void addFourthInt(TableBuilder builder, int fourthInt) { builder.addOffset(5, fourthInt, 0); }
	public static void addVersionCode(TableBuilder builder, int versionCode) { builder.addInt(6, versionCode, 0); }
	public static void addVersionName(TableBuilder builder, int versionName) { builder.addOffset(7, versionName, 0); }
	public static void addChannel(TableBuilder builder, int channel) { builder.addOffset(8, channel, 0); }
	public static void addModule(TableBuilder builder, int module) { builder.addOffset(9, module, 0); }
	public static void addNinthInt(TableBuilder builder, int ninthInt) { builder.addOffset(10, ninthInt, 0); }
	public static int endTable(TableBuilder builder) {
		return builder.endTable(); //end
	}
	/**
	 * Only thirdInt and versionCode are plain ints. Every other int parameter is an offset to an
	 * object that must already be finished in the same builder.
	 */
	public static int createTable(TableBuilder builder,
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
		builder.startTable(11);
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
