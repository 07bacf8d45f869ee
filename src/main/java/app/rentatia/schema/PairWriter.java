package app.rentatia.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class PairWriter extends Table {
    public static int end(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    /**
     * Both values are plain ints, so the slots can be added in either order. Any referenced
     * objects have to be finished before startTable is called.
     */
    public static int createPair(FlatBufferBuilder builder,
                                 int first,
                                 int second) {
        builder.startTable(2);
        addSecond(builder, second);
        addFirst(builder, first);
        return end(builder);
    }

    public static void addFirst(FlatBufferBuilder builder, int first) {
        builder.addInt(0, first, 0);
    }

    public static void addSecond(FlatBufferBuilder builder, int second) {
        builder.addInt(1, second, 0);
    }
}
