/*
 * Writes one five-slot table into a TableBuilder. Each add method stores one value in a fixed slot
 * with its default, and createTable brackets all five between startTable(5) and endTable,
 * returning the table's offset.
 */
package app.tables;

import app.buffers.TableBuilder;
import com.google.flatbuffers.Table;

public final class ByteIntBuilder extends Table {

	public static void addFirstByte(TableBuilder builder, byte firstByte) { builder.addByte(0, firstByte, 0); }
	public static void addKey(TableBuilder builder, int key) { builder.addOffset(2, key, 0); }
	public static void addThirdByte(TableBuilder builder, byte thirdByte) { builder.addByte(1, thirdByte, 0); }
	public static void addIv(TableBuilder builder, int iv) { builder.addOffset(4, iv, 0); }
	public static void addKeyTag(TableBuilder builder, byte keyTag) { builder.addByte(3, keyTag, 0); }
	public static int endTable(TableBuilder builder) {
		return builder.endTable(); //end
	}
	public static int createTable(TableBuilder builder,
						  byte firstByte,
						  byte thirdByte,
						  int key,
						  byte keyTag,
						  int iv) {
		builder.startTable(5);
		// The two offset slots go in before the three byte slots, wider values first, as
		// FlatBuffers-generated code orders fields, so the single bytes pack after them.
		ByteIntBuilder.addIv(builder, iv);
		ByteIntBuilder.addKey(builder, key);
		ByteIntBuilder.addKeyTag(builder, keyTag);
		ByteIntBuilder.addThirdByte(builder, thirdByte);
		ByteIntBuilder.addFirstByte(builder, firstByte);
		return ByteIntBuilder.endTable(builder);
	}
}
