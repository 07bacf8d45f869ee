/*
 * Builds a three-slot FlatBuffers table: ints in slots 0 and 1 and a boolean in slot 2. Each value
 * equal to its default, 0 or false, is normally skipped.
 */
package app.rentatia.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class BoolFrameWriter extends Table {

    public static int end(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static int createFrame(FlatBufferBuilder builder, int first, int second, boolean flag) {
        // The 4-byte ints are added before the 1-byte flag, so little padding is needed.
        builder.startTable(3);
        addSecond(builder, second);
        addFirst(builder, first);
        addFlag(builder, flag);
        return end(builder);
    }

    public static void addFlag(FlatBufferBuilder builder, boolean flag) {
        builder.addBoolean(2, flag, false);
    }

    public static void addFirst(FlatBufferBuilder builder, int first) {
        builder.addInt(0, first, 0);
    }

    public static void addSecond(FlatBufferBuilder builder, int second) {
        builder.addInt(1, second, 0);
    }
}
