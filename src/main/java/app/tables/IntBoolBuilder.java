package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class IntBoolBuilder extends EventEncoderBase {

	public static void addFlag(BufferTable builder, boolean flag) { builder.addBool(3, flag, false); }
	public static void addFirstInt(BufferTable builder, int firstInt) { builder.addInt(0, firstInt, 0); }
	public static void addSecondInt(BufferTable builder, int secondInt) { builder.addOffset(1, secondInt, 0); }
	public static void addThirdInt(BufferTable builder, int thirdInt) { builder.addOffset(2, thirdInt, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endObject(); //end
	}
	public static int createTable(BufferTable builder,
						  int firstInt,
						  int secondInt,
						  int thirdInt,
						  boolean flag) {
		builder.startObject(4);
		IntBoolBuilder.addThirdInt(builder, thirdInt);
		IntBoolBuilder.addSecondInt(builder, secondInt);
		IntBoolBuilder.addFirstInt(builder, firstInt);
		IntBoolBuilder.addFlag(builder, flag);
		return IntBoolBuilder.endTable(builder);
	}
}
