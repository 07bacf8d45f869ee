package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class ByteIntBuilder extends EventEncoderBase {

	public static void addFirstByte(BufferTable builder, byte firstByte) { builder.addByte(0, firstByte, 0); }
	public static void addKey(BufferTable builder, int key) { builder.addInt(2, key, 0); }
	public static void addThirdByte(BufferTable builder, byte thirdByte) { builder.addByte(1, thirdByte, 0); }
	public static void addIv(BufferTable builder, int iv) { builder.addInt(4, iv, 0); }
	public static void addKeyTag(BufferTable builder, byte keyTag) { builder.addByte(3, keyTag, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endObject(); //end
	}
	public static int createTable(BufferTable builder,
						  byte firstByte,
						  byte thirdByte,
						  int key,
						  byte keyTag,
						  int iv) {
		builder.startObject(5);
		ByteIntBuilder.addIv(builder, iv);
		ByteIntBuilder.addKey(builder, key);
		ByteIntBuilder.addKeyTag(builder, keyTag);
		ByteIntBuilder.addThirdByte(builder, thirdByte);
		ByteIntBuilder.addFirstByte(builder, firstByte);
		return ByteIntBuilder.endTable(builder);
	}
}
