package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class IntPairBuilder extends EventEncoderBase {

	public static void addFirst(BufferTable builder, int first) { builder.addOffset(0, first, 0); }
	public static void addSecond(BufferTable builder, int second) { builder.addOffset(1, second, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endTable(); //end
	}
	public static int createTable(BufferTable builder,
						  int first,
						  int second) {
		builder.startTable(2);
		IntPairBuilder.addSecond(builder, second);
		IntPairBuilder.addFirst(builder, first);
		return IntPairBuilder.endTable(builder);
	}

	public static int createVector(BufferTable builder, int[] data) {
		builder.startVector(4, data.length, 4);
		for (int i = data.length - 1; i >= 0; i--) {
			builder.addOffset((int) data[i]);
		}
		return builder.endVector();
	}
}
