/*
 * Builds a 15-slot FlatBuffers table with twelve 4-byte slots (0 to 10 and 13), two longs in slots
 * 11 and 12 and one byte in slot 14, and has no getters. createTable opens the table with
 * startTable(15), adds every slot from the widest type to the narrowest, and closes it with
 * endTable, whose returned offset identifies the table.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class MixedRecordBuilder extends Table {
    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static int createTable(FlatBufferBuilder builder, int f0, int f1, int f2, int f3, int f4, int f5, int f6, int f7, int f8, int f9, int f10, long f11, long f12, int f13, byte f14) {
        // The count 15 must cover the highest slot, 14, whose vtable entry lies at byte 4 + 2 × 14
        // = 32.
        builder.startTable(15);

        // The two longs come first, so 8-byte alignment is paid once, then the 4-byte slots, then
        // the byte; because the builder writes back to front, this order keeps padding small.
        addSlot12Long(builder, f12);
        addSlot11Long(builder, f11);
        addSlot13(builder, f13);
        addSlot10(builder, f10);
        addSlot9(builder, f9);
        addSlot8(builder, f8);
        addSlot7(builder, f7);
        addSlot6(builder, f6);
        addSlot5(builder, f5);
        addSlot4(builder, f4);
        addSlot3(builder, f3);
        addSlot2(builder, f2);
        addSlot1(builder, f1);
        // Slot 0 is the last 4-byte value added, and an offset of 0 equals the default, so the
        // slot is then left out.
        addSlot0(builder, f0);
        // The single byte goes last, and passing 0 omits it, so a reader would see the default 0.
        addSlot14Byte(builder, f14);

        return endTable(builder);
    }

    public static void addSlot0(FlatBufferBuilder builder, int offset) {
        builder.addOffset(0, offset, 0);
    }

    public static void addSlot1(FlatBufferBuilder builder, int offset) {
        builder.addOffset(1, offset, 0);
    }

    public static void addSlot2(FlatBufferBuilder builder, int offset) {
        // Slot 2 is added with addInt, while the other int slots use addOffset.
        builder.addInt(2, offset, 0);
    }

    public static void addSlot3(FlatBufferBuilder builder, int offset) {
        builder.addOffset(3, offset, 0);
    }

    public static void addSlot4(FlatBufferBuilder builder, int offset) {
        builder.addOffset(4, offset, 0);
    }

    public static void addSlot5(FlatBufferBuilder builder, int offset) {
        builder.addOffset(5, offset, 0);
    }

    public static void addSlot6(FlatBufferBuilder builder, int offset) {
        builder.addOffset(6, offset, 0);
    }

    public static void addSlot7(FlatBufferBuilder builder, int offset) {
        builder.addOffset(7, offset, 0);
    }

    public static void addSlot8(FlatBufferBuilder builder, int offset) {
        builder.addOffset(8, offset, 0);
    }

    public static void addSlot9(FlatBufferBuilder builder, int offset) {
        builder.addOffset(9, offset, 0);
    }

    public static void addSlot10(FlatBufferBuilder builder, int offset) {
        builder.addOffset(10, offset, 0);
    }

    /**
     * Writes an 8-byte value at slot 11, and 0L is the default and is not written.
     */
    public static void addSlot11Long(FlatBufferBuilder builder, long value) {
        builder.addLong(11, value, 0L);
    }

    public static void addSlot12Long(FlatBufferBuilder builder, long value) {
        builder.addLong(12, value, 0L);
    }

    public static void addSlot13(FlatBufferBuilder builder, int offset) {
        builder.addOffset(13, offset, 0);
    }

    public static void addSlot14Byte(FlatBufferBuilder builder, byte value) {
        builder.addByte(14, value, 0);
    }
}
