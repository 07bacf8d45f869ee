package app.encode;

/**
 * Two-slot table where the slots are added in reverse index order, slot 1 before slot 0.
 */
public final class TwoIntBuilder extends c.dd.b_2 {
    public static int endTable(c.dd.a_2 b) {
        return b.e();
    }

    public static int createTable(c.dd.a_2 b, int f0, int f1) {
        b.f(2);

        addSlot1(b, f1);
        addSlot0(b, f0);

        return endTable(b);
    }

    public static void addSlot0(c.dd.a_2 b, int offset) {
        b.c(0, offset, 0);
    }

    public static void addSlot1(c.dd.a_2 b, int offset) {
        b.c(1, offset, 0);
    }
}
