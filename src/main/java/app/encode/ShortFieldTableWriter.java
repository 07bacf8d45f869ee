/*
 * Builds a five-slot FlatBuffers table of four 4-byte offsets in slots 0, 1, 3 and 4 and one short
 * in slot 2. It also has a helper that writes an int array as a vector of offsets for those slots
 * to point at.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ShortFieldTableWriter extends Table {
    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static int createTable(FlatBufferBuilder builder, int f0, int f1, short f2, int f3, int f4) {
        builder.startTable(5);

        addSlot4(builder, f4);
        addSlot3(builder, f3);
        addSlot1(builder, f1);
        addSlot0(builder, f0);
        // The 2-byte short follows the 4-byte offsets so padding stays small, and a short of 0 is
        // the default and is omitted.
        addSlot2Short(builder, f2);

        return endTable(builder);
    }

    public static void addSlot0(FlatBufferBuilder builder, int offset) {
        builder.addOffset(0, offset, 0);
    }

    public static void addSlot1(FlatBufferBuilder builder, int offset) {
        builder.addOffset(1, offset, 0);
    }

    public static void addSlot2Short(FlatBufferBuilder builder, short value) {
        builder.addShort(2, value, 0);
    }

    public static void addSlot3(FlatBufferBuilder builder, int offset) {
        builder.addOffset(3, offset, 0);
    }

    public static void addSlot4(FlatBufferBuilder builder, int offset) {
        builder.addOffset(4, offset, 0);
    }

    /**
     * Elements are pushed last to first so the vector keeps arr's order, and each is stored as an
     * offset relative to its own position; an empty array gives an empty vector.
     */
    public static int createIntVector(FlatBufferBuilder builder, int[] arr) {
        builder.startVector(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) builder.addOffset(arr[i]);
        return builder.endVector();
    }
}
