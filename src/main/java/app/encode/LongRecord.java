package app.encode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Table of three slots: two int-typed slots and a long timestamp, read back through the getters
 * below.
 */
public final class LongRecord extends c.dd.b_2 {
    public static int endTable(c.dd.a_2 b) {
        return b.e();
    }

    public static int createTable(c.dd.a_2 b, int f0, int f1, long f2) {
        b.f(3);

        // The long goes in first so the eight-byte value is placed ahead of the four-byte ones.
        addSlot2Long(b, f2);
        addSlot1(b, f1);
        addSlot0(b, f0);

        return endTable(b);
    }

    public static void addSlot0(c.dd.a_2 b, int offset) {
        // Slot 0 is added with b.b while slot 1 uses b.c, so the two int slots are not written the
        // same way.
        b.b(0, offset, 0);
    }

    public static void addSlot1(c.dd.a_2 b, int offset) {
        b.c(1, offset, 0);
    }

    public static void addSlot2Long(c.dd.a_2 b, long top) {
        b.a(2, top, 0L);
    }

    public static LongRecord parseRoot(final ByteBuffer bb) {
        return parseRootInto(bb, new LongRecord());
    }

    public static LongRecord parseRootInto(final ByteBuffer bb, final LongRecord obj) {
        // Tables are read as little-endian, and this call changes the order of the caller's buffer
        // too.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // The first int at the buffer position is the root table's offset relative to that
        // position, so position 16 holding 12 yields index 28.
        return obj.reset(bb.getInt(bb.position()) + bb.position(), bb);
    }

    public LongRecord reset(final int index, final ByteBuffer bb) {
        this.a = index;
        this.b = bb;
        return this;
    }

    public int getCount() {
        // Vtable entry 4 belongs to slot 0, 6 to slot 1 and 8 to slot 2; a zero entry means the
        // field is absent and the getter returns its default.
        int o = e(4);
        return o != 0 ? b.getInt(o + a) : 0;
    }

    public String getName() {
        int o = e(6);
        return o != 0 ? g(o + a) : null;
    }

    public long getTimestamp() {
        int o = e(8);
        return o != 0 ? b.getLong(o + a) : 0L;
    }

    public LongRecord() {}
}
