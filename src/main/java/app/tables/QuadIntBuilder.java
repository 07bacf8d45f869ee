package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class QuadIntBuilder extends EventEncoderBase {

	public static void addFirstInt(BufferTable builder, int firstInt) { builder.addOffset(0, firstInt, 0); }
	public static void addSecondInt(BufferTable builder, int secondInt) { builder.addOffset(1, secondInt, 0); }
	public static void addThirdInt(BufferTable builder, int thirdInt) { builder.addOffset(2, thirdInt, 0); }
	public static void addFourthInt(BufferTable builder, int fourthInt) { builder.addOffset(3, fourthInt, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endTable(); //end
	}
	public static int createTable(BufferTable builder,
						  int firstInt,
						  int secondInt,
						  int thirdInt,
						  int fourthInt) {
		builder.startTable(4);
		QuadIntBuilder.addFourthInt(builder, fourthInt);
		QuadIntBuilder.addThirdInt(builder, thirdInt);
		QuadIntBuilder.addSecondInt(builder, secondInt);
		QuadIntBuilder.addFirstInt(builder, firstInt);
		return QuadIntBuilder.endTable(builder);
	}
}
