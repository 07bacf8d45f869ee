package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class IntVectorBuilder extends EventEncoderBase {

	public static void addStates(BufferTable builder, int states) { builder.addInt(0, states, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endObject(); //end
	}
	public static int createTable(BufferTable builder,
						  int states) {
		builder.startObject(1);
		IntVectorBuilder.addStates(builder, states);
		return IntVectorBuilder.endTable(builder);
	}

	public static int createVector(BufferTable builder, int[] data) {
		builder.prep(4, data.length, 4);
		for (int i = data.length - 1; i >= 0; i--) {
			builder.putInt(data[i]);
		}
		return builder.endVector();
	}
}
