/*
 * Builds a two-slot table of offsets and packs int arrays into offset vectors. createTable writes
 * slot 1 and then slot 0 inside one startTable/endTable pair.
 */
package app.tables;

import app.buffers.TableBuilder;
import com.google.flatbuffers.Table;

public final class IntPairBuilder extends Table {

	public static void addKeySection(TableBuilder builder, int keySection) { builder.addOffset(0, keySection, 0); }
	public static void addPositions(TableBuilder builder, int positions) { builder.addOffset(1, positions, 0); }
	public static int endTable(TableBuilder builder) {
		return builder.endTable(); //end
	}
	public static int createTable(TableBuilder builder,
						  int keySection,
						  int positions) {
		builder.startTable(2);
		IntPairBuilder.addPositions(builder, positions);
		IntPairBuilder.addKeySection(builder, keySection);
		return IntPairBuilder.endTable(builder);
	}

	public static int createVector(TableBuilder builder, int[] data) {
		// Element size 4, data.length elements, 4-byte alignment. A null array throws
		// NullPointerException at data.length.
		builder.startVector(4, data.length, 4);
		for (int i = data.length - 1; i >= 0; i--) {
			builder.addOffset(data[i]);
		}
		return builder.endVector();
	}
}
