package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class QuadIntBuilder extends EventEncoderBase {

	public static void addFirstInt(BufferTable builder, int firstInt) { builder.addInt(0, firstInt, 0); }
	public static void addSecondInt(BufferTable builder, int secondInt) { builder.addInt(1, secondInt, 0); }
	public static void addThirdInt(BufferTable builder, int thirdInt) { builder.addInt(2, thirdInt, 0); }
	public static void addFourthInt(BufferTable builder, int fourthInt) { builder.addInt(3, fourthInt, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endObject(); //end
	}
	public static int createTable(BufferTable builder,
						  int firstInt,
						  int secondInt,
						  int thirdInt,
						  int fourthInt) {
		builder.startObject(4);
		QuadIntBuilder.addFourthInt(builder, fourthInt);
		QuadIntBuilder.addThirdInt(builder, thirdInt);
		QuadIntBuilder.addSecondInt(builder, secondInt);
		QuadIntBuilder.addFirstInt(builder, firstInt);
		return QuadIntBuilder.endTable(builder);
	}
}
