/*
 * Reads one int from a finished FlatBuffers table: parseRoot follows the root offset stored at the
 * buffer's position, and getValue reads vtable offset 6, which is slot 1, returning 0 when that
 * slot is absent.
 */
package app.encode;

import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class IntRecordReader extends Table {
    public static IntRecordReader parseRoot(final ByteBuffer bb) {
        return parseRootInto(bb, new IntRecordReader());
    }

    public static IntRecordReader parseRootInto(final ByteBuffer bb, final IntRecordReader obj) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return obj.reset(bb.getInt(bb.position()) + bb.position(), bb);
    }

    public IntRecordReader reset(final int index, final ByteBuffer bb) {
        __reset(index, bb);
        return this;
    }

    public int getValue() {
        int o = __offset(6);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public IntRecordReader() {}
}
