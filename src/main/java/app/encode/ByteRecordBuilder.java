package app.encode;

/**
 * Three-slot table: an int-typed slot 0 followed by two byte slots.
 */
public final class ByteRecordBuilder extends c.dd.b_2 {
    public static int endTable(c.dd.a_2 b) {
        return b.e();
    }

    public static int createTable(c.dd.a_2 b, int f0, byte f1, byte f2) {
        b.f(3);

        // The int slot comes before the byte slots so the four-byte value is written first.
        addSlot0(b, f0);
        addSlot2Byte(b, f2);
        addSlot1Byte(b, f1);

        return endTable(b);
    }

    public static void addSlot0(c.dd.a_2 b, int offset) {
        b.c(0, offset, 0);
    }

    public static void addSlot1Byte(c.dd.a_2 b, byte top) {
        b.a(1, top, 0);
    }

    public static void addSlot2Byte(c.dd.a_2 b, byte top) {
        b.a(2, top, 0);
    }
}
