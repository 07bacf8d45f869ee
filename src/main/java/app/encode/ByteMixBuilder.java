/*
 * Builds a five-slot FlatBuffers table that holds bytes in slots 0, 1 and 3 and 4-byte offsets in
 * slots 2 and 4, and has no getters. Any object those offsets refer to must be finished before
 * createTable runs, because the builder cannot start a table while another object is open.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ByteMixBuilder extends Table {
    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static int createTable(FlatBufferBuilder builder, byte f0, byte f1, int f2, byte f3, int f4) {
        builder.startTable(5);

        // The offsets go in before the bytes so the wider values sit together and padding stays
        // small.
        addSlot4(builder, f4);
        addSlot2(builder, f2);
        addSlot3Byte(builder, f3);
        addSlot1Byte(builder, f1);
        addSlot0Byte(builder, f0);

        return endTable(builder);
    }

    public static void addSlot0Byte(FlatBufferBuilder builder, byte value) {
        builder.addByte(0, value, 0);
    }

    public static void addSlot1Byte(FlatBufferBuilder builder, byte value) {
        builder.addByte(1, value, 0);
    }

    public static void addSlot2(FlatBufferBuilder builder, int offset) {
        builder.addOffset(2, offset, 0);
    }

    public static void addSlot3Byte(FlatBufferBuilder builder, byte value) {
        builder.addByte(3, value, 0);
    }

    public static void addSlot4(FlatBufferBuilder builder, int offset) {
        builder.addOffset(4, offset, 0);
    }
}
