package app.tables;

import app.buffers.TableBuilder;
import app.buffers.TableBase;

public final class ByteIntBuilder extends TableBase {

	public static void addFirstByte(TableBuilder builder, byte firstByte) { builder.addByte(0, firstByte, 0); }
	public static void addSecondInt(TableBuilder builder, int secondInt) { builder.addOffset(2, secondInt, 0); }
	public static void addThirdByte(TableBuilder builder, byte thirdByte) { builder.addByte(1, thirdByte, 0); }
	public static void addFourthInt(TableBuilder builder, int fourthInt) { builder.addOffset(4, fourthInt, 0); }
	public static void addFifthByte(TableBuilder builder, byte fifthByte) { builder.addByte(3, fifthByte, 0); }
	public static int endTable(TableBuilder builder) {
		return builder.endTable(); //end
	}
	public static int createTable(TableBuilder builder,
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
