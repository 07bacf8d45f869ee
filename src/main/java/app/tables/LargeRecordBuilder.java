package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class LargeRecordBuilder extends EventEncoderBase {

	public static void addFirstInt(BufferTable builder, int firstInt) { builder.addOffset(0, firstInt, 0); }
	public static void addFirstFlag(BufferTable builder, boolean firstFlag) { builder.addBoolean(1, firstFlag, false); }
	public static void addFirstByte(BufferTable builder, byte firstByte) { builder.addByte(2, firstByte, 0); }
	public static void addSecondByte(BufferTable builder, byte secondByte) { builder.addByte(3, secondByte, 0); }
	public static void addSecondInt(BufferTable builder, int secondInt) { builder.addOffset(4, secondInt, 0); }
	public static void addThirdInt(BufferTable builder, int thirdInt) { builder.addOffset(5, thirdInt, 0); }
	public static void addFourthInt(BufferTable builder, int fourthInt) { builder.addOffset(6, fourthInt, 0); }
	public static void addFirstLong(BufferTable builder, long firstLong) { builder.addLong(7, firstLong, 0L); }
	public static void addShortValue(BufferTable builder, short shortValue) { builder.addShort(8, shortValue, 0); }
	public static void addFifthInt(BufferTable builder, int fifthInt) { builder.addInt(9, fifthInt, 0); }
	public static void addSixthInt(BufferTable builder, int sixthInt) { builder.addInt(10, sixthInt, 0); }
	public static void addSeventhInt(BufferTable builder, int seventhInt) { builder.addOffset(11, seventhInt, 0); }
	public static void addSecondFlag(BufferTable builder, boolean secondFlag) { builder.addBoolean(12, secondFlag, false); }
	public static void addThirdFlag(BufferTable builder, boolean thirdFlag) { builder.addBoolean(13, thirdFlag, false); }
	public static void addSecondLong(BufferTable builder, long secondLong) { builder.addLong(14, secondLong, 0L); }
	public static void addThirdLong(BufferTable builder, long thirdLong) { builder.addLong(15, thirdLong, 0L); }
	public static void addEighthInt(BufferTable builder, int eighthInt) { builder.addInt(16, eighthInt, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endTable(); //end
	}
	public static int createTable(BufferTable builder,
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
