package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class FlagsBuilder extends EventEncoderBase {

	public static void addFirstInt(BufferTable builder, int firstInt) { builder.addOffset(0, firstInt, 0); }
	public static void addFirstFlag(BufferTable builder, boolean firstFlag) { builder.addBoolean(1, firstFlag, false); }
	public static void addSecondInt(BufferTable builder, int secondInt) { builder.addOffset(3, secondInt, 0); }
	public static void addSecondFlag(BufferTable builder, boolean secondFlag) { builder.addBoolean(2, secondFlag, false); }
	public static void addThirdInt(BufferTable builder, int thirdInt) { builder.addInt(4, thirdInt, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endTable(); //end
	}
	public static int createTable(BufferTable builder,
						  int firstInt,
						  boolean firstFlag,
						  boolean secondFlag,
						  int secondInt,
						  int thirdInt) {
		builder.startTable(5);
		FlagsBuilder.addThirdInt(builder, thirdInt);
		FlagsBuilder.addSecondInt(builder, secondInt);
		FlagsBuilder.addFirstInt(builder, firstInt);
		FlagsBuilder.addSecondFlag(builder, secondFlag);
		FlagsBuilder.addFirstFlag(builder, firstFlag);
		return FlagsBuilder.endTable(builder);
	}
}
