package app.tables;

import app.buffers.TableBuilder;
import app.buffers.TableBase;

public final class IntPairBuilder extends TableBase {

	public static void addFirst(TableBuilder builder, int first) { builder.addOffset(0, first, 0); }
	public static void addSecond(TableBuilder builder, int second) { builder.addOffset(1, second, 0); }
	public static int endTable(TableBuilder builder) {
		return builder.endTable(); //end
	}
	public static int createTable(TableBuilder builder,
						  int first,
						  int second) {
		builder.startTable(2);
		IntPairBuilder.addSecond(builder, second);
		IntPairBuilder.addFirst(builder, first);
		return IntPairBuilder.endTable(builder);
	}

	public static int createVector(TableBuilder builder, int[] data) {
		builder.startVector(4, data.length, 4);
		for (int i = data.length - 1; i >= 0; i--) {
			builder.addOffset((int) data[i]);
		}
		return builder.endVector();
	}
}
