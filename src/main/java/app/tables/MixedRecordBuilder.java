package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class MixedRecordBuilder extends EventEncoderBase {

	public static void addFirstInt(BufferTable builder, int firstInt) { builder.addInt(0, firstInt, 0); }
	public static void addStamp(BufferTable builder, long stamp) { builder.addLong(3, stamp, 0L); }
	public static void addShortValue(BufferTable builder, short shortValue) { builder.addShort(5, shortValue, 0); }
	public static void addSecondInt(BufferTable builder, int secondInt) { builder.addInt(1, secondInt, 0); }
	public static void addLongValue(BufferTable builder, long longValue) { builder.addLong(4, longValue, 0L); }
	public static void addThirdInt(BufferTable builder, int thirdInt) { builder.addInt(2, thirdInt, 0); }
	public static void addFourthInt(BufferTable builder, int fourthInt) { builder.addInt(6, fourthInt, 0); }
	public static void addFifthInt(BufferTable builder, int fifthInt) { builder.addInt(7, fifthInt, 0); }
	public static void addSixthInt(BufferTable builder, int sixthInt) { builder.addInt(8, sixthInt, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endObject(); //end
	}
	public static int createTable(BufferTable builder,
						  int firstInt,
						  int secondInt,
						  int thirdInt,
						  long stamp,
						  long longValue,
						  short shortValue,
						  int fourthInt,
						  int fifthInt,
						  int sixthInt) {
		builder.startObject(9);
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

	public static int createVector(BufferTable builder, int[] data) {
		builder.prep(4, data.length, 4);
		for (int i = data.length - 1; i >= 0; i--) {
			builder.putInt(data[i]);
		}
		return builder.endVector();
	}
}
