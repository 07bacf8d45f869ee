package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table with a single int-typed slot; the count passed to startTable must stay at 1.
 */
public final class SingleIntBuilder extends Table {
    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static int createTable(FlatBufferBuilder builder, int f0) {
        builder.startTable(1);

        addSlot0(builder, f0);

        return endTable(builder);
    }

    public static void addSlot0(FlatBufferBuilder builder, int offset) {
        builder.addOffset(0, offset, 0);
    }
}
