package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class IntPairBuilder extends EventEncoderBase {

	public static void addFirst(BufferTable builder, int first) { builder.addInt(0, first, 0); }
	public static void addSecond(BufferTable builder, int second) { builder.addInt(1, second, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endObject(); //end
	}
	public static int createTable(BufferTable builder,
						  int first,
						  int second) {
		builder.startObject(2);
		IntPairBuilder.addSecond(builder, second);
		IntPairBuilder.addFirst(builder, first);
		return IntPairBuilder.endTable(builder);
	}

	public static int createVector(BufferTable builder, int[] data) {
		builder.prep(4, data.length, 4);
		for (int i = data.length - 1; i >= 0; i--) {
			builder.putInt(data[i]);
		}
		return builder.endVector();
	}
}
