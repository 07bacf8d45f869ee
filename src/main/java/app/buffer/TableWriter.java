/*
 * Static helpers that build a FlatBuffers table of four offset fields: writeTable opens a
 * four-slot table, adds slots 3 down to 0, and returns the finished table's offset from endOffset.
 */
package app.buffer;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class TableWriter extends Table {

    public static int endOffset(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static int writeTable(FlatBufferBuilder builder, int slot0, int slot1, int slot2, int slot3) {
        builder.startTable(4);
        addSlot3(builder, slot3);
        addSlot2(builder, slot2);
        addSlot1(builder, slot1);
        addSlot0(builder, slot0);
        return endOffset(builder);
    }

    public static void addSlot0(FlatBufferBuilder builder, int slot) {
        // With default 0, a zero offset is left out unless the builder forces defaults; the other
        // add methods follow the same rule.
        builder.addOffset(0, slot, 0);
    }

    public static void addSlot1(FlatBufferBuilder builder, int slot) {
        builder.addOffset(1, slot, 0);
    }

    public static void addSlot2(FlatBufferBuilder builder, int slot) {
        builder.addOffset(2, slot, 0);
    }

    public static void addSlot3(FlatBufferBuilder builder, int slot) {
        builder.addOffset(3, slot, 0);
    }
}
