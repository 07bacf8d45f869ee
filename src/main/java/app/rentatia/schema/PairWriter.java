package app.rentatia.schema;

import app.rentatia.BufferTable;
import app.rentatia.EventEncoderBase;

public final class PairWriter extends EventEncoderBase {
    public static int end(BufferTable builder) {
        int o = builder.endObject();
        return o;
    }

    /**
     * Both values are plain ints, so the slots can be added in either order. Any referenced
     * objects have to be finished before startObject is called.
     */
    public static int createPair(BufferTable builder,
                                 int first,
                                 int second) {
        builder.startObject(2);
        addSecond(builder, second);
        addFirst(builder, first);
        return end(builder);
    }

    public static void addFirst(BufferTable builder, int first) {
        builder.addInt(0, first, 0);
    }

    public static void addSecond(BufferTable builder, int second) {
        builder.addInt(1, second, 0);
    }
}
