/*
 * Writes and reads a three-slot FlatBuffers table that holds an int, a string offset and a long.
 * createTable fills slots 2, 1 and 0 in that order, and parseRoot together with the getters reads
 * them back. getCount reads vtable offset 4 (slot 0), getName reads 6 (slot 1) and getTimestamp
 * reads 8 (slot 2).
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class LongRecord extends Table {
    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static int createTable(FlatBufferBuilder builder, int f0, int f1, long f2) {
        builder.startTable(3);

        addSlot2Long(builder, f2);
        addSlot1(builder, f1);
        addSlot0(builder, f0);

        return endTable(builder);
    }

    public static void addSlot0(FlatBufferBuilder builder, int offset) {
        // Slot 0 is added with addInt while slot 1 uses addOffset, so the two int slots are not written the
        // same way.
        builder.addInt(0, offset, 0);
    }

    public static void addSlot1(FlatBufferBuilder builder, int offset) {
        builder.addOffset(1, offset, 0);
    }

    public static void addSlot2Long(FlatBufferBuilder builder, long value) {
        builder.addLong(2, value, 0L);
    }

    public static LongRecord parseRoot(final ByteBuffer bb) {
        return parseRootInto(bb, new LongRecord());
    }

    /**
     * Sets the caller's own buffer to little-endian, the FlatBuffers byte order, then reads the
     * root offset stored at the buffer's position and adds that position; with position 0 and a
     * stored 16, the table starts at index 16. Passing an existing obj reuses it instead of
     * allocating a new one.
     */
    public static LongRecord parseRootInto(final ByteBuffer bb, final LongRecord obj) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return obj.reset(bb.getInt(bb.position()) + bb.position(), bb);
    }

    public LongRecord reset(final int index, final ByteBuffer bb) {
        __reset(index, bb);
        return this;
    }

    public int getCount() {
        int o = __offset(4);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    /**
     * The slot holds an offset that __string follows to the string data, and when the slot is
     * absent the getter returns null.
     */
    public String getName() {
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public long getTimestamp() {
        int o = __offset(8);
        return o != 0 ? bb.getLong(o + bb_pos) : 0L;
    }

    public LongRecord() {}
}
