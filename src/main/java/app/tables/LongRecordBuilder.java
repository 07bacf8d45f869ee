package app.tables;

import app.buffers.TableBuilder;
import app.buffers.TableBase;

public final class LongRecordBuilder extends TableBase {

	public static void addKind(TableBuilder builder, byte kind) { builder.addByte(3, kind, 0); }
	public static void addFirstInt(TableBuilder builder, int firstInt) { builder.addOffset(0, firstInt, 0); }
	public static void addStamp(TableBuilder builder, long stamp) { builder.addLong(2, stamp, 0L); }
	public static void addSecondInt(TableBuilder builder, int secondInt) { builder.addOffset(1, secondInt, 0); }
	public static void addThirdInt(TableBuilder builder, int thirdInt) { builder.addInt(4, thirdInt, 0); }
	public static void addFourthInt(TableBuilder builder, int fourthInt) { builder.addOffset(5, fourthInt, 0); }
	public static void addFifthInt(TableBuilder builder, int fifthInt) { builder.addInt(6, fifthInt, 0); }
	public static void addSixthInt(TableBuilder builder, int sixthInt) { builder.addOffset(7, sixthInt, 0); }
	public static void addSeventhInt(TableBuilder builder, int seventhInt) { builder.addOffset(8, seventhInt, 0); }
	public static void addEighthInt(TableBuilder builder, int eighthInt) { builder.addOffset(9, eighthInt, 0); }
	public static void addNinthInt(TableBuilder builder, int ninthInt) { builder.addOffset(10, ninthInt, 0); }
	public static int endTable(TableBuilder builder) {
		return builder.endTable(); //end
	}
	public static int createTable(TableBuilder builder,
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
