package c.dd;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Base of the app/encode readers: the real flatbuffers-java Table, with the table position in
 * {@code a} and the buffer in {@code b}, as the readers set them.
 */
public class b_2 extends Table {
    protected int a;
    protected ByteBuffer b;

    /** __offset: position of a field relative to a, or 0 if absent */
    protected int e(int vtableOffset) {
        __reset(a, b);
        return __offset(vtableOffset);
    }

    /** __string at the absolute position */
    protected String g(int offset) {
        __reset(a, b);
        return __string(offset);
    }
}
