package app.tables;

import app.buffers.TableBuilder;
import app.buffers.TableBase;

public final class QuadIntBuilder extends TableBase {

	public static void addFirstInt(TableBuilder builder, int firstInt) { builder.addOffset(0, firstInt, 0); }
	public static void addSecondInt(TableBuilder builder, int secondInt) { builder.addOffset(1, secondInt, 0); }
	public static void addThirdInt(TableBuilder builder, int thirdInt) { builder.addOffset(2, thirdInt, 0); }
	public static void addFourthInt(TableBuilder builder, int fourthInt) { builder.addOffset(3, fourthInt, 0); }
	public static int endTable(TableBuilder builder) {
		return builder.endTable(); //end
	}
	public static int createTable(TableBuilder builder,
						  int firstInt,
						  int secondInt,
						  int thirdInt,
						  int fourthInt) {
		builder.startTable(4);
		QuadIntBuilder.addFourthInt(builder, fourthInt);
		QuadIntBuilder.addThirdInt(builder, thirdInt);
		QuadIntBuilder.addSecondInt(builder, secondInt);
		QuadIntBuilder.addFirstInt(builder, firstInt);
		return QuadIntBuilder.endTable(builder);
	}
}
