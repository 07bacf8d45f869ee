package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class ByteIntBuilder extends EventEncoderBase {

	public static void addFirstByte(BufferTable builder, byte firstByte) { builder.addByte(0, firstByte, 0); }
	public static void addSecondInt(BufferTable builder, int secondInt) { builder.addOffset(2, secondInt, 0); }
	public static void addThirdByte(BufferTable builder, byte thirdByte) { builder.addByte(1, thirdByte, 0); }
	public static void addFourthInt(BufferTable builder, int fourthInt) { builder.addOffset(4, fourthInt, 0); }
	public static void addFifthByte(BufferTable builder, byte fifthByte) { builder.addByte(3, fifthByte, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endTable(); //end
	}
	public static int createTable(BufferTable builder,
						  byte firstByte,
						  byte thirdByte,
						  int secondInt,
						  byte fifthByte,
						  int fourthInt) {
		builder.startTable(5);
		ByteIntBuilder.addFourthInt(builder, fourthInt);
		ByteIntBuilder.addSecondInt(builder, secondInt);
		ByteIntBuilder.addFifthByte(builder, fifthByte);
		ByteIntBuilder.addThirdByte(builder, thirdByte);
		ByteIntBuilder.addFirstByte(builder, firstByte);
		return ByteIntBuilder.endTable(builder);
	}
}
