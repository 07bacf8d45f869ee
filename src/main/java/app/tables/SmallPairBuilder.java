package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class SmallPairBuilder extends EventEncoderBase {

	public static void addKey(BufferTable builder, int key) { builder.addInt(0, key, 0); }
	public static void addValue(BufferTable builder, int value) { builder.addInt(1, value, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endObject(); //end
	}
	public static int createTable(BufferTable builder,
						  int key,
						  int value) {
		builder.startObject(2);
		SmallPairBuilder.addValue(builder, value);
		SmallPairBuilder.addKey(builder, key);
		return SmallPairBuilder.endTable(builder);
	}
}
