/*
 * Builds a 29-slot FlatBuffers table and the 4-byte vectors that its slots can point to. Callers
 * first build any vectors with the createIntVector methods and any other referenced objects, then
 * pass every value to createTable, which opens the table, adds each slot and closes it with
 * endTable. Slots 2, 3 and 20 hold bytes, and the other 26 hold 4-byte values written either as
 * relative offsets or as raw ints. The class has no getters.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class LargeRecordBuilder extends Table {
    /**
     * Closes the table opened by startTable and writes its vtable, then returns the table's offset
     * for a parent slot or for the builder's finish call.
     */
    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static int createTable(FlatBufferBuilder builder, int f0, int f1, byte f2, byte f3, int f4, int f5, int f6, int f7, int f8, int f9, int f10, int f11, int f12, int f13, int f14, int f15, int f16, int f17, int f18, int f19, byte f20, int f21, int f22, int f23, int f24, int f25, int f26, int f27, int f28) {
        // The count 29 sizes the vtable for slots 0 through 28, so an add call for slot 29 or
        // higher would index past it. Slot 28's entry sits at vtable byte 4 + 2 × 28 = 60, the
        // value a reader would pass to __offset.
        builder.startTable(29);

        // Every 4-byte slot is added first, in falling slot order, and the three byte slots come
        // last, so the back-to-front builder packs the wider values together and pads little.
        addSlot28(builder, f28);
        addSlot27(builder, f27);
        addSlot26(builder, f26);
        addSlot25(builder, f25);
        addSlot24(builder, f24);
        addSlot23(builder, f23);
        addSlot22(builder, f22);
        addSlot21(builder, f21);
        addSlot19(builder, f19);
        addSlot18(builder, f18);
        addSlot17(builder, f17);
        addSlot16(builder, f16);
        addSlot15(builder, f15);
        addSlot14(builder, f14);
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
        addSlot1(builder, f1);
        addSlot0(builder, f0);
        // Byte slots 20, 3 and 2 go last, and any of them equal to the default 0 is skipped and
        // takes no space.
        addSlot20Byte(builder, f20);
        addSlot3Byte(builder, f3);
        addSlot2Byte(builder, f2);

        return endTable(builder);
    }

    /**
     * addOffset stores the distance from this field to the object it names, so offset must come
     * from this same builder; 0 matches the default and leaves the slot absent.
     */
    public static void addSlot0(FlatBufferBuilder builder, int offset) {
        builder.addOffset(0, offset, 0);
    }

    public static void addSlot1(FlatBufferBuilder builder, int offset) {
        // Slot 1 is added with addInt, not addOffset, and slot 27 does the same; both are kept as they are.
        builder.addInt(1, offset, 0);
    }

    public static void addSlot2Byte(FlatBufferBuilder builder, byte value) {
        builder.addByte(2, value, 0);
    }

    public static void addSlot3Byte(FlatBufferBuilder builder, byte value) {
        builder.addByte(3, value, 0);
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

    public static void addSlot14(FlatBufferBuilder builder, int offset) {
        builder.addOffset(14, offset, 0);
    }

    public static void addSlot15(FlatBufferBuilder builder, int offset) {
        builder.addOffset(15, offset, 0);
    }

    public static void addSlot16(FlatBufferBuilder builder, int offset) {
        builder.addOffset(16, offset, 0);
    }

    public static void addSlot17(FlatBufferBuilder builder, int offset) {
        builder.addOffset(17, offset, 0);
    }

    public static void addSlot18(FlatBufferBuilder builder, int offset) {
        builder.addOffset(18, offset, 0);
    }

    public static void addSlot19(FlatBufferBuilder builder, int offset) {
        builder.addOffset(19, offset, 0);
    }

    public static void addSlot20Byte(FlatBufferBuilder builder, byte value) {
        builder.addByte(20, value, 0);
    }

    public static void addSlot21(FlatBufferBuilder builder, int offset) {
        builder.addOffset(21, offset, 0);
    }

    public static void addSlot22(FlatBufferBuilder builder, int offset) {
        builder.addOffset(22, offset, 0);
    }

    public static void addSlot23(FlatBufferBuilder builder, int offset) {
        builder.addOffset(23, offset, 0);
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

    /**
     * Stores offset as a plain 4-byte value in slot 27, and passing 0, the default, leaves the
     * slot out.
     */
    public static void addSlot27(FlatBufferBuilder builder, int offset) {
        builder.addInt(27, offset, 0);
    }

    public static void addSlot28(FlatBufferBuilder builder, int offset) {
        builder.addOffset(28, offset, 0);
    }

    /**
     * Opens a vector of arr.length elements, each 4 bytes with 4-byte alignment, and pushes them
     * last to first because the builder grows downward. Each element becomes a relative offset, so
     * every entry must be an object already written in this builder. An empty array gives an empty
     * vector, and a null array throws on arr.length.
     */
    public static int createIntVector0(FlatBufferBuilder builder, int[] arr) {
        builder.startVector(4, arr.length, 4);
        // For arr = {a, b, c} the pushes are c, b, a, and the finished vector reads a, b, c.
        for (int i = arr.length - 1; i >= 0; i--) builder.addOffset(arr[i]);
        return builder.endVector();
    }

    /**
     * Has the same layout as createIntVector0, but each int is stored as given, so the vector
     * holds plain values; endVector returns the vector's offset for use in a slot.
     */
    public static int createIntVector10(FlatBufferBuilder builder, int[] arr) {
        builder.startVector(4, arr.length, 4);
        // Vectors 10, 11 and 13 push with addInt, while the other vectors use addOffset.
        for (int i = arr.length - 1; i >= 0; i--) builder.addInt(arr[i]);
        return builder.endVector();
    }

    /**
     * Works the same way as createIntVector10: raw ints, pushed in reverse so the vector keeps
     * arr's order.
     */
    public static int createIntVector11(FlatBufferBuilder builder, int[] arr) {
        builder.startVector(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) builder.addInt(arr[i]);
        return builder.endVector();
    }

    /**
     * Works the same way as createIntVector0, turning each element into a relative offset.
     */
    public static int createIntVector12(FlatBufferBuilder builder, int[] arr) {
        builder.startVector(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) builder.addOffset(arr[i]);
        return builder.endVector();
    }

    public static int createIntVector13(FlatBufferBuilder builder, int[] arr) {
        builder.startVector(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) builder.addInt(arr[i]);
        return builder.endVector();
    }

    /**
     * Offset vector with the same reverse push as createIntVector0; vectors 1 through 9 and 12 all
     * share this body.
     */
    public static int createIntVector1(FlatBufferBuilder builder, int[] arr) {
        builder.startVector(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) builder.addOffset(arr[i]);
        return builder.endVector();
    }

    public static int createIntVector2(FlatBufferBuilder builder, int[] arr) {
        builder.startVector(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) builder.addOffset(arr[i]);
        return builder.endVector();
    }

    public static int createIntVector3(FlatBufferBuilder builder, int[] arr) {
        builder.startVector(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) builder.addOffset(arr[i]);
        return builder.endVector();
    }

    public static int createIntVector4(FlatBufferBuilder builder, int[] arr) {
        builder.startVector(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) builder.addOffset(arr[i]);
        return builder.endVector();
    }

    public static int createIntVector5(FlatBufferBuilder builder, int[] arr) {
        builder.startVector(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) builder.addOffset(arr[i]);
        return builder.endVector();
    }

    public static int createIntVector6(FlatBufferBuilder builder, int[] arr) {
        builder.startVector(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) builder.addOffset(arr[i]);
        return builder.endVector();
    }

    public static int createIntVector7(FlatBufferBuilder builder, int[] arr) {
        builder.startVector(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) builder.addOffset(arr[i]);
        return builder.endVector();
    }

    public static int createIntVector8(FlatBufferBuilder builder, int[] arr) {
        builder.startVector(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) builder.addOffset(arr[i]);
        return builder.endVector();
    }

    /**
     * Like every vector here, it must be closed by endVector before createTable starts, because
     * startTable cannot open while a vector is still being built.
     */
    public static int createIntVector9(FlatBufferBuilder builder, int[] arr) {
        builder.startVector(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) builder.addOffset(arr[i]);
        return builder.endVector();
    }
}
