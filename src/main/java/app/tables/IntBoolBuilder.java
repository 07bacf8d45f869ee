package app.tables;

import app.buffers.TableBuilder;
import app.buffers.TableBase;

public final class IntBoolBuilder extends TableBase {

	public static void addFlag(TableBuilder builder, boolean flag) { builder.addBoolean(3, flag, false); }
	public static void addFirstInt(TableBuilder builder, int firstInt) { builder.addOffset(0, firstInt, 0); }
	public static void addSecondInt(TableBuilder builder, int secondInt) { builder.addInt(1, secondInt, 0); }
	public static void addThirdInt(TableBuilder builder, int thirdInt) { builder.addInt(2, thirdInt, 0); }
	public static int endTable(TableBuilder builder) {
		return builder.endTable(); //end
	}
	public static int createTable(TableBuilder builder,
						  int firstInt,
						  int secondInt,
						  int thirdInt,
						  boolean flag) {
		builder.startTable(4);
		IntBoolBuilder.addThirdInt(builder, thirdInt);
		IntBoolBuilder.addSecondInt(builder, secondInt);
		IntBoolBuilder.addFirstInt(builder, firstInt);
		IntBoolBuilder.addFlag(builder, flag);
		return IntBoolBuilder.endTable(builder);
	}
}
