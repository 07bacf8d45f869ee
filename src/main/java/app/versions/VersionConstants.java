/*
 * Holds a synchronized list preloaded with three ints and a TaggedBytes built from tag 1 and a
 * zero-length array.
 */
package app.versions;

import app.request.TaggedBytes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VersionConstants {
    /**
     * Single calls are synchronized, but iterating the list needs a synchronized block on it.
     */
    public final static List<Integer> versions = Collections.synchronizedList(new ArrayList<>());

    static {
        versions.add(0x04023375);
        versions.add(0x0402a975);
        versions.add(0x04028e75);
    }

    private static final byte[] emptyBytes = new byte[] {};
    public static final TaggedBytes header = new TaggedBytes((byte) 1, emptyBytes);
}
