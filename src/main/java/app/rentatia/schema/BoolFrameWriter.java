package app.rentatia.schema;

import app.rentatia.BufferTable;
import app.rentatia.EventEncoderBase;

public final class BoolFrameWriter extends EventEncoderBase {

    public static int end(BufferTable builder) {
        int o = builder.endObject();
        return o;
    }

    public static int createFrame(BufferTable builder, int first, int second, boolean flag) {
        builder.startObject(3);
        // The two ints are added before the one-byte flag, so the wider fields are packed first
        // and need less padding.
        addSecond(builder, second);
        addFirst(builder, first);
        addFlag(builder, flag);
        return end(builder);
    }

    public static void addFlag(BufferTable builder, boolean flag) {
        // A false flag equals the default and may be left out, so readers see false either way.
        builder.addBool(2, flag, false);
    }

    public static void addFirst(BufferTable builder, int first) {
        builder.addInt(0, first, 0);
    }

    public static void addSecond(BufferTable builder, int second) {
        builder.addInt(1, second, 0);
    }
}
