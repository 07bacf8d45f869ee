package app.tables;

import app.buffers.TableBuilder;
import com.google.flatbuffers.Table;

public final class SmallPairBuilder extends Table {

	public static void addKey(TableBuilder builder, int key) { builder.addOffset(0, key, 0); }
	public static void addValue(TableBuilder builder, int value) { builder.addOffset(1, value, 0); }
	public static int endTable(TableBuilder builder) {
		return builder.endTable(); //end
	}
	public static int createTable(TableBuilder builder,
						  int key,
						  int value) {
		builder.startTable(2);
		SmallPairBuilder.addValue(builder, value);
		SmallPairBuilder.addKey(builder, key);
		return SmallPairBuilder.endTable(builder);
	}
}
