package app.tables;

import app.buffers.BufferTable;
import app.buffers.EventEncoderBase;

public final class IntBoolBuilder extends EventEncoderBase {

	public static void addEncrypted(BufferTable builder, boolean encrypted) { builder.addBool(3, encrypted, false); }
	public static void addName(BufferTable builder, int name) { builder.addInt(0, name, 0); }
	public static void addPayloadOffset(BufferTable builder, int payloadOffset) { builder.addOffset(1, payloadOffset, 0); }
	public static void addLength(BufferTable builder, int length) { builder.addOffset(2, length, 0); }
	public static int endTable(BufferTable builder) {
		return builder.endObject(); //end
	}
	public static int createTable(BufferTable builder,
						  int name,
						  int payloadOffset,
						  int length,
						  boolean encrypted) {
		builder.startObject(4);
		IntBoolBuilder.addLength(builder, length);
		IntBoolBuilder.addPayloadOffset(builder, payloadOffset);
		IntBoolBuilder.addName(builder, name);
		IntBoolBuilder.addEncrypted(builder, encrypted);
		return IntBoolBuilder.endTable(builder);
	}
}
