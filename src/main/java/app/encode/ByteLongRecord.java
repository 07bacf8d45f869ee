package app.encode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Three-slot table: byte, long and byte, which the getters read back at vtable entries 4, 6 and 8.
 */
public final class ByteLongRecord extends c.dd.b_2 {
    public static int endTable(c.dd.a_2 b) {
        return b.e();
    }

    public static int createTable(c.dd.a_2 b, byte f0, long f1, byte f2) {
        b.f(3);

        // The long is added first and the two bytes follow, so the one-byte fields are packed
        // after it.
        addSlot1Long(b, f1);
        addSlot2Byte(b, f2);
        addSlot0Byte(b, f0);

        return endTable(b);
    }

    public static void addSlot0Byte(c.dd.a_2 b, byte top) {
        b.a(0, top, 0);
    }

    public static void addSlot1Long(c.dd.a_2 b, long top) {
        b.a(1, top, 0L);
    }

    public static void addSlot2Byte(c.dd.a_2 b, byte top) {
        b.a(2, top, 0);
    }

    public static ByteLongRecord parseRoot(final ByteBuffer bb) {
        return parseRootInto(bb, new ByteLongRecord());
    }

    public static ByteLongRecord parseRootInto(final ByteBuffer bb, final ByteLongRecord obj) {
        // This sets the caller's buffer to little-endian and turns the leading relative root
        // offset into an absolute index.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return obj.reset(bb.getInt(bb.position()) + bb.position(), bb);
    }

    public ByteLongRecord reset(final int index, final ByteBuffer bb) {
        this.a = index;
        this.b = bb;
        return this;
    }

    public byte getFlag() {
        int o = e(4);
        // When the vtable entry is zero the field is absent and reads as 0, the same default used
        // when it was written.
        return o != 0 ? b.get(o + a) : 0;
    }

    public long getTimestamp() {
        int o = e(6);
        return o != 0 ? b.getLong(o + a) : 0L;
    }

    public byte getLevel() {
        int o = e(8);
        return o != 0 ? b.get(o + a) : 0;
    }

    public ByteLongRecord() {}
}
