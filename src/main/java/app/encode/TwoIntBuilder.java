/*
 * Builds a two-slot FlatBuffers table whose slots 0 and 1 each hold a 4-byte offset, adding slot 1
 * first; either slot is left out when passed 0, its default.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class TwoIntBuilder extends Table {
    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static int createTable(FlatBufferBuilder builder, int f0, int f1) {
        builder.startTable(2);

        addSlot1(builder, f1);
        addSlot0(builder, f0);

        return endTable(builder);
    }

    public static void addSlot0(FlatBufferBuilder builder, int offset) {
        builder.addOffset(0, offset, 0);
    }

    public static void addSlot1(FlatBufferBuilder builder, int offset) {
        builder.addOffset(1, offset, 0);
    }
}
