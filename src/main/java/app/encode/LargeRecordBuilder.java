package app.encode;

/**
 * Twenty-nine-slot table where slots 2, 3 and 20 are bytes and the rest are int-typed.
 */
public final class LargeRecordBuilder extends c.dd.b_2 {
    public static int endTable(c.dd.a_2 b) {
        return b.e();
    }

    public static int createTable(c.dd.a_2 b, int f0, int f1, byte f2, byte f3, int f4, int f5, int f6, int f7, int f8, int f9, int f10, int f11, int f12, int f13, int f14, int f15, int f16, int f17, int f18, int f19, byte f20, int f21, int f22, int f23, int f24, int f25, int f26, int f27, int f28) {
        // The count of 29 has to cover slot indices 0 to 28; if it is lower, adding the high slots
        // falls outside the vtable.
        b.f(29);

        // Int slots are added from highest to lowest, and the three byte slots come last so the
        // smaller values are packed at the end.
        addSlot28(b, f28);
        addSlot27(b, f27);
        addSlot26(b, f26);
        addSlot25(b, f25);
        addSlot24(b, f24);
        addSlot23(b, f23);
        addSlot22(b, f22);
        addSlot21(b, f21);
        addSlot19(b, f19);
        addSlot18(b, f18);
        addSlot17(b, f17);
        addSlot16(b, f16);
        addSlot15(b, f15);
        addSlot14(b, f14);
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
        addSlot1(b, f1);
        addSlot0(b, f0);
        addSlot20Byte(b, f20);
        addSlot3Byte(b, f3);
        addSlot2Byte(b, f2);

        return endTable(b);
    }

    public static void addSlot0(c.dd.a_2 b, int offset) {
        b.c(0, offset, 0);
    }

    public static void addSlot1(c.dd.a_2 b, int offset) {
        // Slot 1 is added with b.b, not b.c, and slot 27 does the same; both are kept as they are.
        b.b(1, offset, 0);
    }

    /**
     * The default is 0, so a byte equal to 0 may be left out of the table.
     */
    public static void addSlot2Byte(c.dd.a_2 b, byte top) {
        b.a(2, top, 0);
    }

    public static void addSlot3Byte(c.dd.a_2 b, byte top) {
        b.a(3, top, 0);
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

    public static void addSlot14(c.dd.a_2 b, int offset) {
        b.c(14, offset, 0);
    }

    public static void addSlot15(c.dd.a_2 b, int offset) {
        b.c(15, offset, 0);
    }

    public static void addSlot16(c.dd.a_2 b, int offset) {
        b.c(16, offset, 0);
    }

    public static void addSlot17(c.dd.a_2 b, int offset) {
        b.c(17, offset, 0);
    }

    public static void addSlot18(c.dd.a_2 b, int offset) {
        b.c(18, offset, 0);
    }

    public static void addSlot19(c.dd.a_2 b, int offset) {
        b.c(19, offset, 0);
    }

    public static void addSlot20Byte(c.dd.a_2 b, byte top) {
        b.a(20, top, 0);
    }

    public static void addSlot21(c.dd.a_2 b, int offset) {
        b.c(21, offset, 0);
    }

    public static void addSlot22(c.dd.a_2 b, int offset) {
        b.c(22, offset, 0);
    }

    public static void addSlot23(c.dd.a_2 b, int offset) {
        b.c(23, offset, 0);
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
        b.b(27, offset, 0);
    }

    public static void addSlot28(c.dd.a_2 b, int offset) {
        b.c(28, offset, 0);
    }

    public static int createIntVector0(c.dd.a_2 b, int[] arr) {
        // The vector header is given an element size of 4, the element count, and an alignment of
        // 4.
        b.a(4, arr.length, 4);
        // Elements are pushed last to first so the vector reads in array order; an empty array
        // gives a vector of length zero.
        for (int i = arr.length - 1; i >= 0; i--) b.e(arr[i]);
        return b.b();
    }

    public static int createIntVector10(c.dd.a_2 b, int[] arr) {
        b.a(4, arr.length, 4);
        // Vectors 10, 11 and 13 push with b.d, while the other vectors use b.e.
        for (int i = arr.length - 1; i >= 0; i--) b.d(arr[i]);
        return b.b();
    }

    public static int createIntVector11(c.dd.a_2 b, int[] arr) {
        b.a(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) b.d(arr[i]);
        return b.b();
    }

    public static int createIntVector12(c.dd.a_2 b, int[] arr) {
        b.a(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) b.e(arr[i]);
        return b.b();
    }

    public static int createIntVector13(c.dd.a_2 b, int[] arr) {
        b.a(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) b.d(arr[i]);
        return b.b();
    }

    public static int createIntVector1(c.dd.a_2 b, int[] arr) {
        b.a(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) b.e(arr[i]);
        return b.b();
    }

    public static int createIntVector2(c.dd.a_2 b, int[] arr) {
        b.a(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) b.e(arr[i]);
        return b.b();
    }

    public static int createIntVector3(c.dd.a_2 b, int[] arr) {
        b.a(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) b.e(arr[i]);
        return b.b();
    }

    public static int createIntVector4(c.dd.a_2 b, int[] arr) {
        b.a(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) b.e(arr[i]);
        return b.b();
    }

    public static int createIntVector5(c.dd.a_2 b, int[] arr) {
        b.a(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) b.e(arr[i]);
        return b.b();
    }

    public static int createIntVector6(c.dd.a_2 b, int[] arr) {
        b.a(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) b.e(arr[i]);
        return b.b();
    }

    public static int createIntVector7(c.dd.a_2 b, int[] arr) {
        b.a(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) b.e(arr[i]);
        return b.b();
    }

    public static int createIntVector8(c.dd.a_2 b, int[] arr) {
        b.a(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) b.e(arr[i]);
        return b.b();
    }

    public static int createIntVector9(c.dd.a_2 b, int[] arr) {
        b.a(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) b.e(arr[i]);
        return b.b();
    }
}
