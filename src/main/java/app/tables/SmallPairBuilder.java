package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class SmallPairBuilder extends EventEncoderBase {

	public static void addFirstInt(BufferTable builder, int firstInt) { builder.addOffset(0, firstInt, 0); }
	public static void addSecondInt(BufferTable builder, int secondInt) { builder.addOffset(1, secondInt, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endTable(); //end
	}
	public static int createTable(BufferTable builder,
						  int firstInt,
						  int secondInt) {
		builder.startTable(2);
		SmallPairBuilder.addSecondInt(builder, secondInt);
		SmallPairBuilder.addFirstInt(builder, firstInt);
		return SmallPairBuilder.endTable(builder);
	}
}
