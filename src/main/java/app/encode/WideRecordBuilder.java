/*
 * Builds a 28-slot FlatBuffers table and two 4-byte vectors that its slots can reference, and has
 * no getters. Slots 14 to 17 and 23 hold bytes, and the other 23 hold offsets added with
 * addOffset. Callers build the vectors and any other referenced objects first, then call
 * createTable, which opens the table with startTable(28), adds every slot and returns the table's
 * offset from endTable.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class WideRecordBuilder extends Table {
    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static int createTable(FlatBufferBuilder builder, int f0, int f1, int f2, int f3, int f4, int f5, int f6, int f7, int f8, int f9, int f10, int f11, int f12, int f13, byte f14, byte f15, byte f16, byte f17, int f18, int f19, int f20, int f21, int f22, byte f23, int f24, int f25, int f26, int f27) {
        // The count 28 sizes the vtable for slots 0 through 27, and the last entry, slot 27, lies
        // at vtable byte 4 + 2 × 27 = 58.
        builder.startTable(28);

        // The 23 offset slots are added from 27 down to 0, skipping the byte slots, before any
        // byte is added, so the 4-byte values pack together and the back-to-front builder needs
        // little padding.
        addSlot27(builder, f27);
        addSlot26(builder, f26);
        addSlot25(builder, f25);
        addSlot24(builder, f24);
        addSlot22(builder, f22);
        addSlot21(builder, f21);
        addSlot20(builder, f20);
        addSlot19(builder, f19);
        addSlot18(builder, f18);
        addSlot13(builder, f13);
        addSlot12(builder, f12);
        addSlot11(builder, f11);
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
        addSlot0(builder, f0);
        // The five byte slots come last, and each one equal to 0 is dropped as a default, which a
        // reader would report as 0.
        addSlot23Byte(builder, f23);
        addSlot17Byte(builder, f17);
        addSlot16Byte(builder, f16);
        addSlot15Byte(builder, f15);
        addSlot14Byte(builder, f14);

        return endTable(builder);
    }

    /**
     * Turns offset into a distance from this field, so it must name an object already written in
     * this builder, and 0 leaves the slot out.
     */
    public static void addSlot0(FlatBufferBuilder builder, int offset) {
        builder.addOffset(0, offset, 0);
    }

    public static void addSlot1(FlatBufferBuilder builder, int offset) {
        builder.addOffset(1, offset, 0);
    }

    public static void addSlot2(FlatBufferBuilder builder, int offset) {
        builder.addOffset(2, offset, 0);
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

    public static void addSlot11(FlatBufferBuilder builder, int offset) {
        builder.addOffset(11, offset, 0);
    }

    public static void addSlot12(FlatBufferBuilder builder, int offset) {
        builder.addOffset(12, offset, 0);
    }

    public static void addSlot13(FlatBufferBuilder builder, int offset) {
        builder.addOffset(13, offset, 0);
    }

    /**
     * Byte slots 14 to 17 and 23 differ only in slot number, and each drops a value of 0.
     */
    public static void addSlot14Byte(FlatBufferBuilder builder, byte value) {
        builder.addByte(14, value, 0);
    }

    public static void addSlot15Byte(FlatBufferBuilder builder, byte value) {
        builder.addByte(15, value, 0);
    }

    public static void addSlot16Byte(FlatBufferBuilder builder, byte value) {
        builder.addByte(16, value, 0);
    }

    public static void addSlot17Byte(FlatBufferBuilder builder, byte value) {
        builder.addByte(17, value, 0);
    }

    public static void addSlot18(FlatBufferBuilder builder, int offset) {
        builder.addOffset(18, offset, 0);
    }

    public static void addSlot19(FlatBufferBuilder builder, int offset) {
        builder.addOffset(19, offset, 0);
    }

    public static void addSlot20(FlatBufferBuilder builder, int offset) {
        builder.addOffset(20, offset, 0);
    }

    public static void addSlot21(FlatBufferBuilder builder, int offset) {
        builder.addOffset(21, offset, 0);
    }

    public static void addSlot22(FlatBufferBuilder builder, int offset) {
        builder.addOffset(22, offset, 0);
    }

    public static void addSlot23Byte(FlatBufferBuilder builder, byte value) {
        builder.addByte(23, value, 0);
    }

    public static void addSlot24(FlatBufferBuilder builder, int offset) {
        builder.addOffset(24, offset, 0);
    }

    public static void addSlot25(FlatBufferBuilder builder, int offset) {
        builder.addOffset(25, offset, 0);
    }

    public static void addSlot26(FlatBufferBuilder builder, int offset) {
        builder.addOffset(26, offset, 0);
    }

    public static void addSlot27(FlatBufferBuilder builder, int offset) {
        builder.addOffset(27, offset, 0);
    }

    /**
     * Both vectors are written in reverse; vector 0 pushes with addOffset and vector 1 pushes with addInt.
     */
    public static int createIntVector0(FlatBufferBuilder builder, int[] arr) {
        // Declares arr.length elements of 4 bytes each with 4-byte alignment; an empty array gives
        // an empty vector, and a null array throws on arr.length.
        builder.startVector(4, arr.length, 4);
        // For arr = {a, b, c} the pushes are c, b, a, and since the builder grows downward the
        // finished vector reads a, b, c, each stored as an offset relative to its own position.
        for (int i = arr.length - 1; i >= 0; i--) builder.addOffset(arr[i]);
        return builder.endVector();
    }

    public static int createIntVector1(FlatBufferBuilder builder, int[] arr) {
        builder.startVector(4, arr.length, 4);
        // Each int is stored unchanged, so this vector holds plain values, and it too must be
        // closed with endVector before any table is started.
        for (int i = arr.length - 1; i >= 0; i--) builder.addInt(arr[i]);
        return builder.endVector();
    }
}
