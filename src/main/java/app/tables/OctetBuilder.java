package app.tables;

import app.buffers.TableBuilder;
import app.buffers.TableBase;

public final class OctetBuilder extends TableBase {

	public static void addFirstInt(TableBuilder builder, int firstInt) { builder.addInt(0, firstInt, 0); }
	public static void addSecondInt(TableBuilder builder, int secondInt) { builder.addOffset(1, secondInt, 0); }
	public static void addThirdInt(TableBuilder builder, int thirdInt) { builder.addOffset(2, thirdInt, 0); }
	public static void addFourthInt(TableBuilder builder, int fourthInt) { builder.addInt(3, fourthInt, 0); }
	public static void addFifthInt(TableBuilder builder, int fifthInt) { builder.addOffset(4, fifthInt, 0); }
	public static void addSixthInt(TableBuilder builder, int sixthInt) { builder.addOffset(5, sixthInt, 0); }
	public static void addSeventhInt(TableBuilder builder, int seventhInt) { builder.addOffset(6, seventhInt, 0); }
	public static void addEighthInt(TableBuilder builder, int eighthInt) { builder.addOffset(7, eighthInt, 0); }
	public static int endTable(TableBuilder builder) {
		return builder.endTable(); //end
	}
	public static int createTable(TableBuilder builder,
						  int firstInt,
						  int secondInt,
						  int thirdInt,
						  int fourthInt,
						  int fifthInt,
						  int sixthInt,
						  int seventhInt,
						  int eighthInt) {
		builder.startTable(8);
		OctetBuilder.addEighthInt(builder, eighthInt);
		OctetBuilder.addSeventhInt(builder, seventhInt);
		OctetBuilder.addSixthInt(builder, sixthInt);
		OctetBuilder.addFifthInt(builder, fifthInt);
		OctetBuilder.addFourthInt(builder, fourthInt);
		OctetBuilder.addThirdInt(builder, thirdInt);
		OctetBuilder.addSecondInt(builder, secondInt);
		OctetBuilder.addFirstInt(builder, firstInt);
		return OctetBuilder.endTable(builder);
	}
}
