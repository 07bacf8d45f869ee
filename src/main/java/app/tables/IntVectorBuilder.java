/*
 * Builds a one-slot table holding an offset and packs int arrays into vectors of offsets for that
 * slot.
 */
package app.tables;

import app.buffers.TableBuilder;
import com.google.flatbuffers.Table;

public final class IntVectorBuilder extends Table {

	public static void addStates(TableBuilder builder, int states) { builder.addOffset(0, states, 0); }
	public static int endTable(TableBuilder builder) {
		return builder.endTable(); //end
	}
	public static int createTable(TableBuilder builder,
						  int states) {
		builder.startTable(1);
		IntVectorBuilder.addStates(builder, states);
		return IntVectorBuilder.endTable(builder);
	}

	public static int createVector(TableBuilder builder, int[] data) {
		// Each element is a 4-byte offset. The loop below runs backward so that data[0] becomes
		// element 0 once the back-to-front buffer is read.
		builder.startVector(4, data.length, 4);
		for (int i = data.length - 1; i >= 0; i--) {
			builder.addOffset(data[i]);
		}
		return builder.endVector();
	}
}
