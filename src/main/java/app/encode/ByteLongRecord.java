/*
 * Writes and reads a three-slot FlatBuffers table: createTable packs a byte, a long and a byte
 * into slots 0, 1 and 2, and parseRoot finds a finished table in a buffer so the getters can read
 * those values back. Each getter passes __offset its vtable byte offset, 4 + 2 × slot, so 4, 6 and
 * 8 read slots 0, 1 and 2. A slot whose value was 0 may be left out of the buffer, and its getter
 * then returns 0.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ByteLongRecord extends Table {
    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static int createTable(FlatBufferBuilder builder, byte f0, long f1, byte f2) {
        builder.startTable(3);

        // The long is added first and the two bytes after it, so the back-to-front builder needs
        // little alignment padding; for f0 = 0, slot 0 is skipped and getFlag still reports 0.
        addSlot1Long(builder, f1);
        addSlot2Byte(builder, f2);
        addSlot0Byte(builder, f0);

        return endTable(builder);
    }

    public static void addSlot0Byte(FlatBufferBuilder builder, byte value) {
        builder.addByte(0, value, 0);
    }

    public static void addSlot1Long(FlatBufferBuilder builder, long value) {
        builder.addLong(1, value, 0L);
    }

    public static void addSlot2Byte(FlatBufferBuilder builder, byte value) {
        builder.addByte(2, value, 0);
    }

    public static ByteLongRecord parseRoot(final ByteBuffer bb) {
        return parseRootInto(bb, new ByteLongRecord());
    }

    public static ByteLongRecord parseRootInto(final ByteBuffer bb, final ByteLongRecord obj) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return obj.reset(bb.getInt(bb.position()) + bb.position(), bb);
    }

    public ByteLongRecord reset(final int index, final ByteBuffer bb) {
        __reset(index, bb);
        return this;
    }

    public byte getFlag() {
        int o = __offset(4);
        return o != 0 ? bb.get(o + bb_pos) : 0;
    }

    public long getTimestamp() {
        int o = __offset(6);
        return o != 0 ? bb.getLong(o + bb_pos) : 0L;
    }

    public byte getLevel() {
        int o = __offset(8);
        return o != 0 ? bb.get(o + bb_pos) : 0;
    }

    public ByteLongRecord() {}
}
