package app.rentatia.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FrameWriter extends Table {
    public static int end(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    /**
     * Fields are added from the highest slot down to the lowest. All three are ints of equal
     * width, so the order has no alignment effect; any nested offsets must already be finished
     * before startTable is called.
     */
    public static int createFrame(FlatBufferBuilder builder, int first, int second, int third) {
        builder.startTable(3);
        addThird(builder, third);
        addSecond(builder, second);
        addFirst(builder, first);
        return end(builder);
    }

    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        // The vector is filled back to front because the builder grows downward, which leaves
        // data[0] first when read. An empty array gives a zero-length vector.
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) builder.putInt(data[i]);
        return builder.endVector();
    }

    public static void addFirst(FlatBufferBuilder builder, int first) {
        // A value equal to the default 0 may be left out of the table, and readers then get 0
        // anyway.
        builder.addInt(0, first, 0);
    }

    public static void addSecond(FlatBufferBuilder builder, int second) {
        builder.addInt(1, second, 0);
    }

    public static void addThird(FlatBufferBuilder builder, int third) {
        builder.addInt(2, third, 0);
    }
}
