package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class LongRecordBuilder extends EventEncoderBase {

	public static void addKind(BufferTable builder, byte kind) { builder.addByte(3, kind, 0); }
	public static void addFirstInt(BufferTable builder, int firstInt) { builder.addInt(0, firstInt, 0); }
	public static void addStamp(BufferTable builder, long stamp) { builder.addLong(2, stamp, 0L); }
	public static void addSecondInt(BufferTable builder, int secondInt) { builder.addInt(1, secondInt, 0); }
	public static void addThirdInt(BufferTable builder, int thirdInt) { builder.addOffset(4, thirdInt, 0); }
	public static void addFourthInt(BufferTable builder, int fourthInt) { builder.addInt(5, fourthInt, 0); }
	public static void addFifthInt(BufferTable builder, int fifthInt) { builder.addOffset(6, fifthInt, 0); }
	public static void addSixthInt(BufferTable builder, int sixthInt) { builder.addInt(7, sixthInt, 0); }
	public static void addSeventhInt(BufferTable builder, int seventhInt) { builder.addInt(8, seventhInt, 0); }
	public static void addEighthInt(BufferTable builder, int eighthInt) { builder.addInt(9, eighthInt, 0); }
	public static void addNinthInt(BufferTable builder, int ninthInt) { builder.addInt(10, ninthInt, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endObject(); //end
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
		builder.startObject(11);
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
