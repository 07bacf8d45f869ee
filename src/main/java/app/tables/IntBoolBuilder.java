/*
 * Builds a four-slot table holding one offset, two ints and a boolean. createTable writes all four
 * between startTable and endTable and returns the table offset.
 */
package app.tables;

import app.buffers.TableBuilder;
import com.google.flatbuffers.Table;

public final class IntBoolBuilder extends Table {

	public static void addEncrypted(TableBuilder builder, boolean encrypted) { builder.addBoolean(3, encrypted, false); }
	public static void addName(TableBuilder builder, int name) { builder.addOffset(0, name, 0); }
	public static void addPayloadOffset(TableBuilder builder, int payloadOffset) { builder.addInt(1, payloadOffset, 0); }
	public static void addLength(TableBuilder builder, int length) { builder.addInt(2, length, 0); }
	public static int endTable(TableBuilder builder) {
		return builder.endTable(); //end
	}
	/**
	 * name is passed to addOffset. Under the FlatBuffers builder pattern it must be an object
	 * already finished in the same builder, before this call opens the table.
	 */
	public static int createTable(TableBuilder builder,
						  int name,
						  int payloadOffset,
						  int length,
						  boolean encrypted) {
		builder.startTable(4);
		IntBoolBuilder.addLength(builder, length);
		IntBoolBuilder.addPayloadOffset(builder, payloadOffset);
		IntBoolBuilder.addName(builder, name);
		IntBoolBuilder.addEncrypted(builder, encrypted);
		return IntBoolBuilder.endTable(builder);
	}
}
