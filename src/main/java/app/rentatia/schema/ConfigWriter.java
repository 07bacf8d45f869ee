/*
 * Serializes a 46-slot FlatBuffers table. createConfig opens the table, writes every field through
 * the per-slot adders and closes it, returning the table's offset in the builder. The adders fix
 * each argument's slot index and type: 27 ints, 6 longs, 4 shorts, 6 booleans and 3 offsets. The
 * vector helpers build int or short arrays whose offsets can be passed to the offset slots 7, 15
 * and 30. Any vector or other referenced object must be finished before createConfig or startTable
 * is called, because the builder rejects starting a nested object while a table is open.
 */
package app.rentatia.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ConfigWriter extends Table {

    public static int end(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    /**
     * Argument names do not always match slot numbers: firstLong is slot 2, firstShort is slot 3
     * and firstBool is slot 24, while each xSlotN goes to slot N. The declaration order still runs
     * slot 0 through 45. Offset arguments of 0 leave their slot absent.
     */
    public static int createConfig(FlatBufferBuilder builder,
                                   int firstInt,
                                   int intSlot1,
                                   long firstLong,
                                   short firstShort,
                                   int intSlot4,
                                   int intSlot5,
                                   int intSlot6,
                                   int offsetSlot7,
                                   int intSlot8,
                                   long longSlot9,
                                   long longSlot10,
                                   int intSlot11,
                                   int intSlot12,
                                   int intSlot13,
                                   int intSlot14,
                                   int offsetSlot15,
                                   int intSlot16,
                                   int intSlot17,
                                   long longSlot18,
                                   int intSlot19,
                                   short shortSlot20,
                                   int intSlot21,
                                   int intSlot22,
                                   int intSlot23,
                                   boolean firstBool,
                                   boolean boolSlot25,
                                   boolean boolSlot26,
                                   boolean boolSlot27,
                                   boolean boolSlot28,
                                   boolean boolSlot29,
                                   int offsetSlot30,
                                   int intSlot31,
                                   int intSlot32,
                                   int intSlot33,
                                   int intSlot34,
                                   int intSlot35,
                                   int intSlot36,
                                   long longSlot37,
                                   long longSlot38,
                                   int intSlot39,
                                   int intSlot40,
                                   short shortSlot41,
                                   int intSlot42,
                                   int intSlot43,
                                   short shortSlot44,
                                   int intSlot45) {
        // The field count must be at least the highest slot index used plus one, here 45 + 1.
        builder.startTable(46);
        // Fields go in by decreasing size: the six 8-byte longs first, then the 4-byte ints and
        // offsets, then the 2-byte shorts and last the 1-byte booleans. This keeps each value
        // aligned with little padding. Changing the order alters the byte layout but not what
        // readers get through the slot table.
        addLongSlot38(builder, longSlot38);
        addLongSlot37(builder, longSlot37);
        addLongSlot18(builder, longSlot18);
        addLongSlot10(builder, longSlot10);
        addLongSlot9(builder, longSlot9);
        addFirstLong(builder, firstLong);
        addIntSlot45(builder, intSlot45);
        addIntSlot43(builder, intSlot43);
        addIntSlot42(builder, intSlot42);
        addIntSlot40(builder, intSlot40);
        addIntSlot39(builder, intSlot39);
        addIntSlot36(builder, intSlot36);
        addIntSlot35(builder, intSlot35);
        addIntSlot34(builder, intSlot34);
        addIntSlot33(builder, intSlot33);
        addIntSlot32(builder, intSlot32);
        addIntSlot31(builder, intSlot31);
        // Offset slot 30 is placed among the ints because an offset is also 4 bytes. It is stored
        // relative to its own position, so its target must already be in the buffer.
        addOffsetSlot30(builder, offsetSlot30);
        addIntSlot23(builder, intSlot23);
        addIntSlot22(builder, intSlot22);
        addIntSlot21(builder, intSlot21);
        addIntSlot19(builder, intSlot19);
        addIntSlot17(builder, intSlot17);
        addIntSlot16(builder, intSlot16);
        addOffsetSlot15(builder, offsetSlot15);
        addIntSlot14(builder, intSlot14);
        addIntSlot13(builder, intSlot13);
        addIntSlot12(builder, intSlot12);
        addIntSlot11(builder, intSlot11);
        addIntSlot8(builder, intSlot8);
        addOffsetSlot7(builder, offsetSlot7);
        addIntSlot6(builder, intSlot6);
        addIntSlot5(builder, intSlot5);
        addIntSlot4(builder, intSlot4);
        addIntSlot1(builder, intSlot1);
        addFirstInt(builder, firstInt);
        // The four shorts, slots 44, 41, 20 and 3, take 2 bytes each.
        addShortSlot44(builder, shortSlot44);
        addShortSlot41(builder, shortSlot41);
        addShortSlot20(builder, shortSlot20);
        addFirstShort(builder, firstShort);
        // The six booleans, slots 29 down to 24, take 1 byte each and go last.
        addBoolSlot29(builder, boolSlot29);
        addBoolSlot28(builder, boolSlot28);
        addBoolSlot27(builder, boolSlot27);
        addBoolSlot26(builder, boolSlot26);
        addBoolSlot25(builder, boolSlot25);
        addFirstBool(builder, firstBool);
        // end closes the table and returns its offset, which can be passed to another table's
        // offset slot or used as the root.
        return end(builder);
    }

    /**
     * Returns the offset of a vector of 4-byte ints aligned to 4. An empty array gives a
     * zero-length vector, and a null array throws NullPointerException at data.length.
     */
    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        // The builder fills its buffer from the back, so elements are put last to first. For {1,
        // 2, 3} it puts 3, 2 and 1, and the finished vector reads 1, 2, 3.
        for (int i = data.length - 1; i >= 0; i--) builder.putInt(data[i]);
        return builder.endVector();
    }

    /**
     * The body is identical to createIntVector and createThirdIntVector, so all three give the
     * same vector for the same array.
     */
    public static int createSecondIntVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) builder.putInt(data[i]);
        return builder.endVector();
    }

    public static int createThirdIntVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) builder.putInt(data[i]);
        return builder.endVector();
    }

    /**
     * Element size and alignment are 2 for shorts; the reverse loop works as in createIntVector.
     */
    public static int createShortVector(FlatBufferBuilder builder, short[] data) {
        builder.startVector(2, data.length, 2);
        for (int i = data.length - 1; i >= 0; i--) builder.putShort(data[i]);
        return builder.endVector();
    }

    /**
     * Each adder passes the slot, the value and the default. FlatBufferBuilder normally skips a
     * value equal to its default, so a firstInt of 0 writes nothing and a reader gets 0 back from
     * the missing slot.
     */
    public static void addFirstInt(FlatBufferBuilder builder, int firstInt) {
        builder.addInt(0, firstInt, 0);
    }

    /**
     * Slot 2 holds a long with default 0L; addLong pads to 8-byte alignment before writing.
     */
    public static void addFirstLong(FlatBufferBuilder builder, long firstLong) {
        builder.addLong(2, firstLong, 0L);
    }

    public static void addFirstShort(FlatBufferBuilder builder, short firstShort) {
        builder.addShort(3, firstShort, 0);
    }

    /**
     * Slot 24 is the first of the six boolean slots, 24 to 29. A false value is the default and is
     * not stored.
     */
    public static void addFirstBool(FlatBufferBuilder builder, boolean firstBool) {
        builder.addBoolean(24, firstBool, false);
    }

    public static void addIntSlot1(FlatBufferBuilder builder, int intSlot1) {
        builder.addInt(1, intSlot1, 0);
    }

    public static void addIntSlot4(FlatBufferBuilder builder, int intSlot4) {
        builder.addInt(4, intSlot4, 0);
    }

    public static void addIntSlot5(FlatBufferBuilder builder, int intSlot5) {
        builder.addInt(5, intSlot5, 0);
    }

    public static void addIntSlot6(FlatBufferBuilder builder, int intSlot6) {
        builder.addInt(6, intSlot6, 0);
    }

    /**
     * With default 0, passing 0 stores nothing, so the slot reads as absent rather than pointing
     * at offset 0.
     */
    public static void addOffsetSlot7(FlatBufferBuilder builder, int offsetSlot7) {
        builder.addOffset(7, offsetSlot7, 0);
    }

    public static void addIntSlot8(FlatBufferBuilder builder, int intSlot8) {
        builder.addInt(8, intSlot8, 0);
    }

    public static void addLongSlot9(FlatBufferBuilder builder, long longSlot9) {
        builder.addLong(9, longSlot9, 0L);
    }

    public static void addLongSlot10(FlatBufferBuilder builder, long longSlot10) {
        builder.addLong(10, longSlot10, 0L);
    }

    public static void addIntSlot11(FlatBufferBuilder builder, int intSlot11) {
        builder.addInt(11, intSlot11, 0);
    }

    public static void addIntSlot12(FlatBufferBuilder builder, int intSlot12) {
        builder.addInt(12, intSlot12, 0);
    }

    public static void addIntSlot13(FlatBufferBuilder builder, int intSlot13) {
        builder.addInt(13, intSlot13, 0);
    }

    public static void addIntSlot14(FlatBufferBuilder builder, int intSlot14) {
        builder.addInt(14, intSlot14, 0);
    }

    public static void addOffsetSlot15(FlatBufferBuilder builder, int offsetSlot15) {
        builder.addOffset(15, offsetSlot15, 0);
    }

    public static void addIntSlot16(FlatBufferBuilder builder, int intSlot16) {
        builder.addInt(16, intSlot16, 0);
    }

    public static void addIntSlot17(FlatBufferBuilder builder, int intSlot17) {
        builder.addInt(17, intSlot17, 0);
    }

    public static void addLongSlot18(FlatBufferBuilder builder, long longSlot18) {
        builder.addLong(18, longSlot18, 0L);
    }

    public static void addIntSlot19(FlatBufferBuilder builder, int intSlot19) {
        builder.addInt(19, intSlot19, 0);
    }

    /**
     * Slot 20 between 19 and 21 is a short written by addShortSlot20. After slot 23, slots 24 to
     * 29 are booleans and slot 30 is an offset.
     */
    public static void addIntSlot21(FlatBufferBuilder builder, int intSlot21) {
        builder.addInt(21, intSlot21, 0);
    }

    public static void addIntSlot22(FlatBufferBuilder builder, int intSlot22) {
        builder.addInt(22, intSlot22, 0);
    }

    public static void addIntSlot23(FlatBufferBuilder builder, int intSlot23) {
        builder.addInt(23, intSlot23, 0);
    }

    /**
     * Slot 30 is the last of the three offset slots (7, 15, 30) and expects an offset finished
     * earlier in this builder.
     */
    public static void addOffsetSlot30(FlatBufferBuilder builder, int offsetSlot30) {
        builder.addOffset(30, offsetSlot30, 0);
    }

    public static void addIntSlot31(FlatBufferBuilder builder, int intSlot31) {
        builder.addInt(31, intSlot31, 0);
    }

    public static void addIntSlot32(FlatBufferBuilder builder, int intSlot32) {
        builder.addInt(32, intSlot32, 0);
    }

    public static void addIntSlot33(FlatBufferBuilder builder, int intSlot33) {
        builder.addInt(33, intSlot33, 0);
    }

    public static void addIntSlot34(FlatBufferBuilder builder, int intSlot34) {
        builder.addInt(34, intSlot34, 0);
    }

    public static void addIntSlot35(FlatBufferBuilder builder, int intSlot35) {
        builder.addInt(35, intSlot35, 0);
    }

    public static void addIntSlot36(FlatBufferBuilder builder, int intSlot36) {
        builder.addInt(36, intSlot36, 0);
    }

    public static void addLongSlot37(FlatBufferBuilder builder, long longSlot37) {
        builder.addLong(37, longSlot37, 0L);
    }

    public static void addLongSlot38(FlatBufferBuilder builder, long longSlot38) {
        builder.addLong(38, longSlot38, 0L);
    }

    public static void addIntSlot39(FlatBufferBuilder builder, int intSlot39) {
        builder.addInt(39, intSlot39, 0);
    }

    public static void addIntSlot40(FlatBufferBuilder builder, int intSlot40) {
        builder.addInt(40, intSlot40, 0);
    }

    /**
     * Slot 41 between 40 and 42 is a short, and so is slot 44 between 43 and 45.
     */
    public static void addIntSlot42(FlatBufferBuilder builder, int intSlot42) {
        builder.addInt(42, intSlot42, 0);
    }

    public static void addIntSlot43(FlatBufferBuilder builder, int intSlot43) {
        builder.addInt(43, intSlot43, 0);
    }

    public static void addIntSlot45(FlatBufferBuilder builder, int intSlot45) {
        builder.addInt(45, intSlot45, 0);
    }

    /**
     * The shorts use only slots 3, 20, 41 and 44. The value is compared with the default 0 before
     * it is written.
     */
    public static void addShortSlot20(FlatBufferBuilder builder, short shortSlot20) {
        builder.addShort(20, shortSlot20, 0);
    }

    public static void addShortSlot41(FlatBufferBuilder builder, short shortSlot41) {
        builder.addShort(41, shortSlot41, 0);
    }

    public static void addShortSlot44(FlatBufferBuilder builder, short shortSlot44) {
        builder.addShort(44, shortSlot44, 0);
    }

    public static void addBoolSlot25(FlatBufferBuilder builder, boolean boolSlot25) {
        builder.addBoolean(25, boolSlot25, false);
    }

    public static void addBoolSlot26(FlatBufferBuilder builder, boolean boolSlot26) {
        builder.addBoolean(26, boolSlot26, false);
    }

    public static void addBoolSlot27(FlatBufferBuilder builder, boolean boolSlot27) {
        builder.addBoolean(27, boolSlot27, false);
    }

    public static void addBoolSlot28(FlatBufferBuilder builder, boolean boolSlot28) {
        builder.addBoolean(28, boolSlot28, false);
    }

    public static void addBoolSlot29(FlatBufferBuilder builder, boolean boolSlot29) {
        builder.addBoolean(29, boolSlot29, false);
    }
}
