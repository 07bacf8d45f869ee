package app.protocol;

import com.google.flatbuffers.FlatBufferBuilder;

/** The key/value table of the param providers: field 0 the key string, field 1 the value string. */
public final class KeyValueEntry {
    private KeyValueEntry() {
    }

    /**
     * Both string offsets must be created before startTable, because FlatBuffers does not allow
     * nested building.
     */
    public static int create(FlatBufferBuilder builder, int keyOffset, int valueOffset) {
        builder.startTable(2);
        // The slot order is free; an offset equal to the default 0 leaves the field out of the
        // table.
        builder.addOffset(1, valueOffset, 0);
        builder.addOffset(0, keyOffset, 0);
        return builder.endTable();
    }
}
