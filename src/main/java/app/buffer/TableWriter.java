package app.buffer;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class TableWriter extends Table {

    /**
     * Closes the table started by writeTable and returns its offset in the builder.
     */
    public static int endOffset(FlatBufferBuilder table) {
        int offset = table.endTable();
        return offset;
    }

    /**
     * Writes a four-slot table; slots are added from 3 down to 0 and each value equal to 0 is left
     * out as the default.
     */
    public static int writeTable(FlatBufferBuilder table, int slot0, int slot1, int slot2, int slot3) {
        table.startTable(4);
        addSlot3(table, slot3);
        addSlot2(table, slot2);
        addSlot1(table, slot1);
        addSlot0(table, slot0);
        return endOffset(table);
    }

    public static void addSlot0(FlatBufferBuilder table, int slot) {
        table.addOffset(0, slot, 0);
    }

    public static void addSlot1(FlatBufferBuilder table, int slot) {
        table.addOffset(1, slot, 0);
    }

    public static void addSlot2(FlatBufferBuilder table, int slot) {
        table.addOffset(2, slot, 0);
    }

    public static void addSlot3(FlatBufferBuilder table, int slot) {
        table.addOffset(3, slot, 0);
    }
}
