package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class IntPairBuilder extends EventEncoderBase {

	public static void addKeySection(BufferTable builder, int keySection) { builder.addInt(0, keySection, 0); }
	public static void addPositions(BufferTable builder, int positions) { builder.addInt(1, positions, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endObject(); //end
	}
	public static int createTable(BufferTable builder,
						  int keySection,
						  int positions) {
		builder.startObject(2);
		IntPairBuilder.addPositions(builder, positions);
		IntPairBuilder.addKeySection(builder, keySection);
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
