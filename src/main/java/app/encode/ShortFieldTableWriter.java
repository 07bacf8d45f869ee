package app.encode;

/**
 * Builds a five-slot table; slot 2 is a short, the other four are int-typed slots.
 */
public final class ShortFieldTableWriter extends c.dd.b_2 {
    public static int endTable(c.dd.a_2 b) {
        return b.e();
    }

    public static int createTable(c.dd.a_2 b, int f0, int f1, short f2, int f3, int f4) {
        // The slot count passed here must equal the number of slots the schema defines, five here.
        b.f(5);

        // Int slots are added before the short so that wider values are written first and padding
        // between fields stays small.
        addSlot4(b, f4);
        addSlot3(b, f3);
        addSlot1(b, f1);
        addSlot0(b, f0);
        addSlot2Short(b, f2);

        return endTable(b);
    }

    public static void addSlot0(c.dd.a_2 b, int offset) {
        b.c(0, offset, 0);
    }

    public static void addSlot1(c.dd.a_2 b, int offset) {
        b.c(1, offset, 0);
    }

    public static void addSlot2Short(c.dd.a_2 b, short top) {
        b.a(2, top, 0);
    }

    public static void addSlot3(c.dd.a_2 b, int offset) {
        b.c(3, offset, 0);
    }

    public static void addSlot4(c.dd.a_2 b, int offset) {
        b.c(4, offset, 0);
    }

    /**
     * Elements are pushed last to first because the builder writes from the end of its buffer
     * toward the front.
     */
    public static int createIntVector(c.dd.a_2 b, int[] arr) {
        b.a(4, arr.length, 4);
        for (int i = arr.length - 1; i >= 0; i--) b.e(arr[i]);
        return b.b();
    }
}
