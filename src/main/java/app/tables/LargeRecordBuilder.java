/*
 * Builds a seventeen-slot table mixing offsets, bytes, booleans, a short, ints and longs in a
 * TableBuilder. Each add method writes one value into a fixed slot with a zero or false default.
 * createTable opens the table with startTable(17), calls every add method once and closes it with
 * endTable, returning the table's offset. Offset arguments refer to objects built earlier in the
 * same builder, so those objects have to be created before createTable is called.
 */
package app.tables;

import app.buffers.TableBuilder;
import com.google.flatbuffers.Table;

public final class LargeRecordBuilder extends Table {

	/**
	 * firstInt, secondInt, thirdInt, fourthInt and seventhInt go through addOffset. fifthInt,
	 * sixthInt and eighthInt are stored as plain ints.
	 */
	public static void addFirstInt(TableBuilder builder, int firstInt) { builder.addOffset(0, firstInt, 0); }
	public static void addFirstFlag(TableBuilder builder, boolean firstFlag) { builder.addBoolean(1, firstFlag, false); }
	public static void addFirstByte(TableBuilder builder, byte firstByte) { builder.addByte(2, firstByte, 0); }
	public static void addSecondByte(TableBuilder builder, byte secondByte) { builder.addByte(3, secondByte, 0); }
	public static void addSecondInt(TableBuilder builder, int secondInt) { builder.addOffset(4, secondInt, 0); }
	public static void addThirdInt(TableBuilder builder, int thirdInt) { builder.addOffset(5, thirdInt, 0); }
	public static void addFourthInt(TableBuilder builder, int fourthInt) { builder.addOffset(6, fourthInt, 0); }
	public static void addFirstLong(TableBuilder builder, long firstLong) { builder.addLong(7, firstLong, 0L); }
	public static void addShortValue(TableBuilder builder, short shortValue) { builder.addShort(8, shortValue, 0); }
	public static void addFifthInt(TableBuilder builder, int fifthInt) { builder.addInt(9, fifthInt, 0); }
	public static void addSixthInt(TableBuilder builder, int sixthInt) { builder.addInt(10, sixthInt, 0); }
	public static void addSeventhInt(TableBuilder builder, int seventhInt) { builder.addOffset(11, seventhInt, 0); }
	public static void addSecondFlag(TableBuilder builder, boolean secondFlag) { builder.addBoolean(12, secondFlag, false); }
	public static void addThirdFlag(TableBuilder builder, boolean thirdFlag) { builder.addBoolean(13, thirdFlag, false); }
	public static void addSecondLong(TableBuilder builder, long secondLong) { builder.addLong(14, secondLong, 0L); }
	public static void addThirdLong(TableBuilder builder, long thirdLong) { builder.addLong(15, thirdLong, 0L); }
	public static void addEighthInt(TableBuilder builder, int eighthInt) { builder.addInt(16, eighthInt, 0); }
	public static int endTable(TableBuilder builder) {
		return builder.endTable(); //end
	}
	/**
	 * The parameter order matches slot order 0 through 16, but the add calls below do not. Many
	 * parameters share a type, so reordering them would silently swap values between slots.
	 */
	public static int createTable(TableBuilder builder,
						  int firstInt,
						  boolean firstFlag,
						  byte firstByte,
						  byte secondByte,
						  int secondInt,
						  int thirdInt,
						  int fourthInt,
						  long firstLong,
						  short shortValue,
						  int fifthInt,
						  int sixthInt,
						  int seventhInt,
						  boolean secondFlag,
						  boolean thirdFlag,
						  long secondLong,
						  long thirdLong,
						  int eighthInt) {
		// Writes the three longs first, then the 4-byte ints and offsets, then the short, then the
		// one-byte booleans and bytes, so each group follows a wider one and stays aligned.
		builder.startTable(17);
		LargeRecordBuilder.addThirdLong(builder, thirdLong);
		LargeRecordBuilder.addSecondLong(builder, secondLong);
		LargeRecordBuilder.addFirstLong(builder, firstLong);
		LargeRecordBuilder.addEighthInt(builder, eighthInt);
		LargeRecordBuilder.addSeventhInt(builder, seventhInt);
		LargeRecordBuilder.addSixthInt(builder, sixthInt);
		LargeRecordBuilder.addFifthInt(builder, fifthInt);
		LargeRecordBuilder.addFourthInt(builder, fourthInt);
		LargeRecordBuilder.addThirdInt(builder, thirdInt);
		LargeRecordBuilder.addSecondInt(builder, secondInt);
		LargeRecordBuilder.addFirstInt(builder, firstInt);
		LargeRecordBuilder.addShortValue(builder, shortValue);
		LargeRecordBuilder.addThirdFlag(builder, thirdFlag);
		LargeRecordBuilder.addSecondFlag(builder, secondFlag);
		LargeRecordBuilder.addSecondByte(builder, secondByte);
		LargeRecordBuilder.addFirstByte(builder, firstByte);
		LargeRecordBuilder.addFirstFlag(builder, firstFlag);
		return LargeRecordBuilder.endTable(builder);
	}
}
