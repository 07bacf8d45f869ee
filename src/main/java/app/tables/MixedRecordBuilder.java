/*
 * Builds a nine-slot table of six offsets, two longs and a short, and packs int arrays into offset
 * vectors. createTable opens the table with startTable(9), writes the longs, then the offsets,
 * then the short, and closes it, returning the offset.
 */
package app.tables;

import app.buffers.TableBuilder;
import com.google.flatbuffers.Table;

public final class MixedRecordBuilder extends Table {

	public static void addFirstInt(TableBuilder builder, int firstInt) { builder.addOffset(0, firstInt, 0); }
	public static void addStamp(TableBuilder builder, long stamp) { builder.addLong(3, stamp, 0L); }
	public static void addShortValue(TableBuilder builder, short shortValue) { builder.addShort(5, shortValue, 0); }
	public static void addSecondInt(TableBuilder builder, int secondInt) { builder.addOffset(1, secondInt, 0); }
	public static void addLongValue(TableBuilder builder, long longValue) { builder.addLong(4, longValue, 0L); }
	public static void addThirdInt(TableBuilder builder, int thirdInt) { builder.addOffset(2, thirdInt, 0); }
	public static void addFourthInt(TableBuilder builder, int fourthInt) { builder.addOffset(6, fourthInt, 0); }
	public static void addFifthInt(TableBuilder builder, int fifthInt) { builder.addOffset(7, fifthInt, 0); }
	public static void addSixthInt(TableBuilder builder, int sixthInt) { builder.addOffset(8, sixthInt, 0); }
	public static int endTable(TableBuilder builder) {
		return builder.endTable(); //end
	}
	/**
	 * stamp is slot 3 and longValue is slot 4. All six int parameters go through addOffset, so
	 * each should be an offset from the same builder rather than a plain value.
	 */
	public static int createTable(TableBuilder builder,
						  int firstInt,
						  int secondInt,
						  int thirdInt,
						  long stamp,
						  long longValue,
						  short shortValue,
						  int fourthInt,
						  int fifthInt,
						  int sixthInt) {
		builder.startTable(9);
		MixedRecordBuilder.addLongValue(builder, longValue);
		MixedRecordBuilder.addStamp(builder, stamp);
		MixedRecordBuilder.addSixthInt(builder, sixthInt);
		MixedRecordBuilder.addFifthInt(builder, fifthInt);
		MixedRecordBuilder.addFourthInt(builder, fourthInt);
		MixedRecordBuilder.addThirdInt(builder, thirdInt);
		MixedRecordBuilder.addSecondInt(builder, secondInt);
		MixedRecordBuilder.addFirstInt(builder, firstInt);
		MixedRecordBuilder.addShortValue(builder, shortValue);
		return MixedRecordBuilder.endTable(builder);
	}

	public static int createVector(TableBuilder builder, int[] data) {
		// Elements are 4 bytes with 4-byte alignment. The loop runs from the end, so with a
		// back-to-front buffer {x,y} reads back as x then y. An empty array gives an empty vector.
		builder.startVector(4, data.length, 4);
		for (int i = data.length - 1; i >= 0; i--) {
			builder.addOffset(data[i]);
		}
		return builder.endVector();
	}
}
