/*
 * Builds a one-slot table holding an offset, and packs int arrays into vectors of offsets for that
 * slot.
 */
package app.tables;

import app.buffers.TableBuilder;
import com.google.flatbuffers.Table;

public final class IntFieldBuilder extends Table {

	public static void addEvents(TableBuilder builder, int events) { builder.addOffset(0, events, 0); }
	public static int endTable(TableBuilder builder) {
		return builder.endTable(); //end
	}
	public static int createTable(TableBuilder builder,
						  int events) {
		builder.startTable(1);
		IntFieldBuilder.addEvents(builder, events);
		return IntFieldBuilder.endTable(builder);
	}

	public static int createVector(TableBuilder builder, int[] data) {
		builder.startVector(4, data.length, 4);
		// Adds from last to first because the buffer grows backward, so {a,b,c} reads back as a,
		// b, c. An empty array gives an empty vector.
		for (int i = data.length - 1; i >= 0; i--) {
			builder.addOffset(data[i]);
		}
		return builder.endVector();
	}
}
