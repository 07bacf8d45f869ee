package app.encode;

/**
 * Seven-slot table whose slot 0 is a long and whose slots 1 to 6 are int-typed.
 */
public final class LongFieldTable extends c.dd.b_2 {
    public static int endTable(c.dd.a_2 b) {
        return b.e();
    }

    public static int createTable(c.dd.a_2 b, long f0, int f1, int f2, int f3, int f4, int f5, int f6) {
        // The count of seven has to stay equal to the number of addSlot methods in this class.
        b.f(7);

        // The long slot is added first so the eight-byte field is laid out before the four-byte
        // ones.
        addSlot0Long(b, f0);
        addSlot6(b, f6);
        addSlot5(b, f5);
        addSlot4(b, f4);
        addSlot3(b, f3);
        addSlot2(b, f2);
        addSlot1(b, f1);

        return endTable(b);
    }

    public static void addSlot0Long(c.dd.a_2 b, long top) {
        b.a(0, top, 0L);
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
}
