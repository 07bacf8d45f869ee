package app.encode;

/**
 * Table with a single int-typed slot; the count passed to b.f must stay at 1.
 */
public final class SingleIntBuilder extends c.dd.b_2 {
    public static int endTable(c.dd.a_2 b) {
        return b.e();
    }

    public static int createTable(c.dd.a_2 b, int f0) {
        b.f(1);

        addSlot0(b, f0);

        return endTable(b);
    }

    public static void addSlot0(c.dd.a_2 b, int offset) {
        b.c(0, offset, 0);
    }
}
