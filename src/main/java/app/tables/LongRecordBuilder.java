package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class LongRecordBuilder extends EventEncoderBase {

	public static void addKind(BufferTable builder, byte kind) { builder.addByte(3, kind, 0); }
	public static void addFirstInt(BufferTable builder, int firstInt) { builder.addOffset(0, firstInt, 0); }
	public static void addStamp(BufferTable builder, long stamp) { builder.addLong(2, stamp, 0L); }
	public static void addSecondInt(BufferTable builder, int secondInt) { builder.addOffset(1, secondInt, 0); }
	public static void addThirdInt(BufferTable builder, int thirdInt) { builder.addInt(4, thirdInt, 0); }
	public static void addFourthInt(BufferTable builder, int fourthInt) { builder.addOffset(5, fourthInt, 0); }
	public static void addFifthInt(BufferTable builder, int fifthInt) { builder.addInt(6, fifthInt, 0); }
	public static void addSixthInt(BufferTable builder, int sixthInt) { builder.addOffset(7, sixthInt, 0); }
	public static void addSeventhInt(BufferTable builder, int seventhInt) { builder.addOffset(8, seventhInt, 0); }
	public static void addEighthInt(BufferTable builder, int eighthInt) { builder.addOffset(9, eighthInt, 0); }
	public static void addNinthInt(BufferTable builder, int ninthInt) { builder.addOffset(10, ninthInt, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endTable(); //end
	}
	public static int createTable(BufferTable builder,
						  int firstInt,
						  int secondInt,
						  long stamp,
						  byte kind,
						  int thirdInt,
						  int fourthInt,
						  int fifthInt,
						  int sixthInt,
						  int seventhInt,
						  int eighthInt,
						  int ninthInt) {
		builder.startTable(11);
		LongRecordBuilder.addStamp(builder, stamp);
		LongRecordBuilder.addNinthInt(builder, ninthInt);
		LongRecordBuilder.addEighthInt(builder, eighthInt);
		LongRecordBuilder.addSeventhInt(builder, seventhInt);
		LongRecordBuilder.addSixthInt(builder, sixthInt);
		LongRecordBuilder.addFifthInt(builder, fifthInt);
		LongRecordBuilder.addFourthInt(builder, fourthInt);
		LongRecordBuilder.addThirdInt(builder, thirdInt);
		LongRecordBuilder.addSecondInt(builder, secondInt);
		LongRecordBuilder.addFirstInt(builder, firstInt);
		LongRecordBuilder.addKind(builder, kind);
		return LongRecordBuilder.endTable(builder);
	}
}
