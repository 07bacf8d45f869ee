/*
 * Builds a seven-slot FlatBuffers table from one long in slot 0 and six 4-byte offsets in slots 1
 * through 6. createTable opens the table, adds every slot and returns the offset that endTable
 * reports. Any object these offsets refer to must already be finished in the same builder before
 * createTable is called.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class LongFieldTable extends Table {
    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static int createTable(FlatBufferBuilder builder, long f0, int f1, int f2, int f3, int f4, int f5, int f6) {
        builder.startTable(7);

        // The 8-byte long is added first, so the builder aligns to 8 bytes once before the 4-byte
        // offsets follow; a long of 0 matches the default and is left out.
        addSlot0Long(builder, f0);
        addSlot6(builder, f6);
        addSlot5(builder, f5);
        addSlot4(builder, f4);
        addSlot3(builder, f3);
        addSlot2(builder, f2);
        addSlot1(builder, f1);

        return endTable(builder);
    }

    public static void addSlot0Long(FlatBufferBuilder builder, long value) {
        builder.addLong(0, value, 0L);
    }

    public static void addSlot1(FlatBufferBuilder builder, int offset) {
        builder.addOffset(1, offset, 0);
    }

    public static void addSlot2(FlatBufferBuilder builder, int offset) {
        builder.addOffset(2, offset, 0);
    }

    public static void addSlot3(FlatBufferBuilder builder, int offset) {
        builder.addOffset(3, offset, 0);
    }

    public static void addSlot4(FlatBufferBuilder builder, int offset) {
        builder.addOffset(4, offset, 0);
    }

    public static void addSlot5(FlatBufferBuilder builder, int offset) {
        builder.addOffset(5, offset, 0);
    }

    public static void addSlot6(FlatBufferBuilder builder, int offset) {
        builder.addOffset(6, offset, 0);
    }
}
