package app.report;

import com.google.flatbuffers.FlatBufferBuilder;

import java.util.List;

/** Writes strings into a FlatBuffers builder. */
public final class HashHelper {
    private HashHelper() {
    }

    /** The offsets of the strings, in order. */
    public static int[] createStrings(FlatBufferBuilder builder, List<String> strings) {
        int[] offsets = new int[strings.size()];
        for (int i = 0; i < offsets.length; i++) {
            // Written one by one before any table that refers to them, because tables can't be
            // nested while building.
            offsets[i] = builder.createString(strings.get(i));
        }
        return offsets;
    }
}
