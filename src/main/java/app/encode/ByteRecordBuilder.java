/*
 * Builds a three-slot FlatBuffers table from a 4-byte offset in slot 0 and bytes in slots 1 and 2,
 * and returns the finished table's offset from endTable.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ByteRecordBuilder extends Table {
    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static int createTable(FlatBufferBuilder builder, int f0, byte f1, byte f2) {
        builder.startTable(3);

        // The 4-byte offset is added before the bytes to keep padding small, and a zero byte
        // equals the default and may be omitted.
        addSlot0(builder, f0);
        addSlot2Byte(builder, f2);
        addSlot1Byte(builder, f1);

        return endTable(builder);
    }

    public static void addSlot0(FlatBufferBuilder builder, int offset) {
        builder.addOffset(0, offset, 0);
    }

    public static void addSlot1Byte(FlatBufferBuilder builder, byte value) {
        builder.addByte(1, value, 0);
    }

    public static void addSlot2Byte(FlatBufferBuilder builder, byte value) {
        builder.addByte(2, value, 0);
    }
}
