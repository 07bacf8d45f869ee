package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class IntFieldBuilder extends EventEncoderBase {

	public static void addEvents(BufferTable builder, int events) { builder.addInt(0, events, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endObject(); //end
	}
	public static int createTable(BufferTable builder,
						  int events) {
		builder.startObject(1);
		IntFieldBuilder.addEvents(builder, events);
		return IntFieldBuilder.endTable(builder);
	}

	public static int createVector(BufferTable builder, int[] data) {
		builder.prep(4, data.length, 4);
		for (int i = data.length - 1; i >= 0; i--) {
			builder.putInt(data[i]);
		}
		return builder.endVector();
	}
}
