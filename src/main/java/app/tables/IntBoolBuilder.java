package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class IntBoolBuilder extends EventEncoderBase {

	public static void addFlag(BufferTable builder, boolean flag) { builder.addBoolean(3, flag, false); }
	public static void addFirstInt(BufferTable builder, int firstInt) { builder.addOffset(0, firstInt, 0); }
	public static void addSecondInt(BufferTable builder, int secondInt) { builder.addInt(1, secondInt, 0); }
	public static void addThirdInt(BufferTable builder, int thirdInt) { builder.addInt(2, thirdInt, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endTable(); //end
	}
	public static int createTable(BufferTable builder,
						  int firstInt,
						  int secondInt,
						  int thirdInt,
						  boolean flag) {
		builder.startTable(4);
		IntBoolBuilder.addThirdInt(builder, thirdInt);
		IntBoolBuilder.addSecondInt(builder, secondInt);
		IntBoolBuilder.addFirstInt(builder, firstInt);
		IntBoolBuilder.addFlag(builder, flag);
		return IntBoolBuilder.endTable(builder);
	}
}
