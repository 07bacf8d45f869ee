package app.encode;

/**
 * Fifteen-slot table: slots 11 and 12 are longs, slot 14 is a byte, and the rest are int-typed.
 */
public final class MixedRecordBuilder extends c.dd.b_2 {
    public static int endTable(c.dd.a_2 b) {
        return b.e();
    }

    public static int createTable(c.dd.a_2 b, int f0, int f1, int f2, int f3, int f4, int f5, int f6, int f7, int f8, int f9, int f10, long f11, long f12, int f13, byte f14) {
        // The count of 15 has to cover slot indices 0 to 14.
        b.f(15);

        // The longs are added first, then the int slots from 13 down to 0, and the byte slot last,
        // so the fields are ordered from widest to narrowest.
        addSlot12Long(b, f12);
        addSlot11Long(b, f11);
        addSlot13(b, f13);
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
        // Slot 2 is added with b.b, while the other int slots use b.c.
        b.b(2, offset, 0);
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

    public static void addSlot11Long(c.dd.a_2 b, long top) {
        b.a(11, top, 0L);
    }

    public static void addSlot12Long(c.dd.a_2 b, long top) {
        b.a(12, top, 0L);
    }

    public static void addSlot13(c.dd.a_2 b, int offset) {
        b.c(13, offset, 0);
    }

    public static void addSlot14Byte(c.dd.a_2 b, byte top) {
        b.a(14, top, 0);
    }
}
