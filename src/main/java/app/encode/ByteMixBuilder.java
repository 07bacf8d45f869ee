package app.encode;

/**
 * Five-slot table with bytes in slots 0, 1 and 3 and int-typed values in slots 2 and 4.
 */
public final class ByteMixBuilder extends c.dd.b_2 {
    public static int endTable(c.dd.a_2 b) {
        return b.e();
    }

    public static int createTable(c.dd.a_2 b, byte f0, byte f1, int f2, byte f3, int f4) {
        b.f(5);

        // Int slots are written first and byte slots after them, each group from highest index to
        // lowest.
        addSlot4(b, f4);
        addSlot2(b, f2);
        addSlot3Byte(b, f3);
        addSlot1Byte(b, f1);
        addSlot0Byte(b, f0);

        return endTable(b);
    }

    public static void addSlot0Byte(c.dd.a_2 b, byte top) {
        b.a(0, top, 0);
    }

    public static void addSlot1Byte(c.dd.a_2 b, byte top) {
        b.a(1, top, 0);
    }

    public static void addSlot2(c.dd.a_2 b, int offset) {
        b.c(2, offset, 0);
    }

    public static void addSlot3Byte(c.dd.a_2 b, byte top) {
        b.a(3, top, 0);
    }

    public static void addSlot4(c.dd.a_2 b, int offset) {
        b.c(4, offset, 0);
    }
}
