package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class OctetBuilder extends EventEncoderBase {

	public static void addFirstInt(BufferTable builder, int firstInt) { builder.addInt(0, firstInt, 0); }
	public static void addSecondInt(BufferTable builder, int secondInt) { builder.addOffset(1, secondInt, 0); }
	public static void addThirdInt(BufferTable builder, int thirdInt) { builder.addOffset(2, thirdInt, 0); }
	public static void addFourthInt(BufferTable builder, int fourthInt) { builder.addInt(3, fourthInt, 0); }
	public static void addFifthInt(BufferTable builder, int fifthInt) { builder.addOffset(4, fifthInt, 0); }
	public static void addSixthInt(BufferTable builder, int sixthInt) { builder.addOffset(5, sixthInt, 0); }
	public static void addSeventhInt(BufferTable builder, int seventhInt) { builder.addOffset(6, seventhInt, 0); }
	public static void addEighthInt(BufferTable builder, int eighthInt) { builder.addOffset(7, eighthInt, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endTable(); //end
	}
	public static int createTable(BufferTable builder,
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
