package app.tables;

import app.buffers.TableBuilder;
import app.buffers.TableBase;

public final class SmallPairBuilder extends TableBase {

	public static void addFirstInt(TableBuilder builder, int firstInt) { builder.addOffset(0, firstInt, 0); }
	public static void addSecondInt(TableBuilder builder, int secondInt) { builder.addOffset(1, secondInt, 0); }
	public static int endTable(TableBuilder builder) {
		return builder.endTable(); //end
	}
	public static int createTable(TableBuilder builder,
						  int firstInt,
						  int secondInt) {
		builder.startTable(2);
		SmallPairBuilder.addSecondInt(builder, secondInt);
		SmallPairBuilder.addFirstInt(builder, firstInt);
		return SmallPairBuilder.endTable(builder);
	}
}
