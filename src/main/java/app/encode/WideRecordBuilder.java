package app.encode;

/**
 * Twenty-eight-slot table where slots 14 to 17 and slot 23 are bytes and the rest are int-typed.
 */
public final class WideRecordBuilder extends c.dd.b_2 {
    public static int endTable(c.dd.a_2 b) {
        return b.e();
    }

    public static int createTable(c.dd.a_2 b, int f0, int f1, int f2, int f3, int f4, int f5, int f6, int f7, int f8, int f9, int f10, int f11, int f12, int f13, byte f14, byte f15, byte f16, byte f17, int f18, int f19, int f20, int f21, int f22, byte f23, int f24, int f25, int f26, int f27) {
        // The count of 28 has to cover slot indices 0 to 27.
        b.f(28);

        // Int slots are added from highest to lowest, skipping the byte slots, which are written
        // afterward.
        addSlot27(b, f27);
        addSlot26(b, f26);
        addSlot25(b, f25);
        addSlot24(b, f24);
        addSlot22(b, f22);
        addSlot21(b, f21);
        addSlot20(b, f20);
        addSlot19(b, f19);
        addSlot18(b, f18);
        addSlot13(b, f13);
        addSlot12(b, f12);
        addSlot11(b, f11);
        addSlot10(b, f10);
        addSlot9(b, f9);
        addSlot8(b, f8);
        addSlot7(b, f7);
        addSlot6(b, f6);
        addSlot5(b, f5);
        addSlot4(b, f4);
        addSlot3(b, f3);
        addSlot2(b, f2);
        addSlot1(b, f1);
        addSlot0(b, f0);
        // The byte slots are added last, from highest index to lowest, so the one-byte values are
        // packed together.
        addSlot23Byte(b, f23);
        addSlot17Byte(b, f17);
        addSlot16Byte(b, f16);
        addSlot15Byte(b, f15);
        addSlot14Byte(b, f14);

        return endTable(b);
    }

    public static void addSlot0(c.dd.a_2 b, int offset) {
        b.c(0, offset, 0);
    }

    public static void addSlot1(c.dd.a_2 b, int offset) {
        b.c(1, offset, 0);
    }

    public static void addSlot2(c.dd.a_2 b, int offset) {
        b.c(2, offset, 0);
    }

    public static void addSlot3(c.dd.a_2 b, int offset) {
        b.c(3, offset, 0);
    }

    public static void addSlot4(c.dd.a_2 b, int offset) {
        b.c(4, offset, 0);
    }

    public static void addSlot5(c.dd.a_2 b, int offset) {
        b.c(5, offset, 0);
    }

    public static void addSlot6(c.dd.a_2 b, int offset) {
        b.c(6, offset, 0);
    }

    public static void addSlot7(c.dd.a_2 b, int offset) {
        b.c(7, offset, 0);
    }

    public static void addSlot8(c.dd.a_2 b, int offset) {
        b.c(8, offset, 0);
    }

    public static void addSlot9(c.dd.a_2 b, int offset) {
        b.c(9, offset, 0);
    }

    public static void addSlot10(c.dd.a_2 b, int offset) {
        b.c(10, offset, 0);
    }

    public static void addSlot11(c.dd.a_2 b, int offset) {
        b.c(11, offset, 0);
    }

    public static void addSlot12(c.dd.a_2 b, int offset) {
        b.c(12, offset, 0);
    }

    public static void addSlot13(c.dd.a_2 b, int offset) {
        b.c(13, offset, 0);
    }

    public static void addSlot14Byte(c.dd.a_2 b, byte top) {
        b.a(14, top, 0);
    }

    public static void addSlot15Byte(c.dd.a_2 b, byte top) {
        b.a(15, top, 0);
    }

    public static void addSlot16Byte(c.dd.a_2 b, byte top) {
        b.a(16, top, 0);
    }

    public static void addSlot17Byte(c.dd.a_2 b, byte top) {
        b.a(17, top, 0);
    }

    public static void addSlot18(c.dd.a_2 b, int offset) {
        b.c(18, offset, 0);
    }

    public static void addSlot19(c.dd.a_2 b, int offset) {
        b.c(19, offset, 0);
    }

    public static void addSlot20(c.dd.a_2 b, int offset) {
        b.c(20, offset, 0);
    }

    public static void addSlot21(c.dd.a_2 b, int offset) {
        b.c(21, offset, 0);
    }

    public static void addSlot22(c.dd.a_2 b, int offset) {
        b.c(22, offset, 0);
    }

    public static void addSlot23Byte(c.dd.a_2 b, byte top) {
        b.a(23, top, 0);
    }

    public static void addSlot24(c.dd.a_2 b, int offset) {
        b.c(24, offset, 0);
    }

    public static void addSlot25(c.dd.a_2 b, int offset) {
        b.c(25, offset, 0);
    }

    public static void addSlot26(c.dd.a_2 b, int offset) {
        b.c(26, offset, 0);
    }

    public static void addSlot27(c.dd.a_2 b, int offset) {
        b.c(27, offset, 0);
    }

    /**
     * Both vectors are written in reverse; vector 0 pushes with b.e and vector 1 pushes with b.d.
     */
    public static int createIntVector0(c.dd.a_2 b, int[] arr) {
        b.a(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) b.e(arr[i]);
        return b.b();
    }

    public static int createIntVector1(c.dd.a_2 b, int[] arr) {
        b.a(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) b.d(arr[i]);
        return b.b();
    }
}
