/*
 * Reads a root table of two strings from a little-endian FlatBuffers buffer. getRootAs locates the
 * root table, and each getter returns its string, or null when the slot is absent.
 */
package app.rentatia.schema;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.google.flatbuffers.Table;

public final class StringPairTable extends Table {

    public static StringPairTable getRootAs(ByteBuffer _bb) {
        return getRootAs(_bb, new StringPairTable());
    }

    public static StringPairTable getRootAs(ByteBuffer _bb, StringPairTable obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        // The 4 bytes at the buffer position hold the root table's offset from that position; for
        // example, position 0 with a stored 12 puts the table at 12. Setting little-endian order
        // first changes the caller's buffer.
        return obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public StringPairTable init(int offset, ByteBuffer byteBuffer) {
        __reset(offset, byteBuffer);
        return this;
    }

    public String getFirst() {
        int offset = __offset(4);
        return offset != 0 ? __string(offset + bb_pos) : null;
    }

    public String getSecond() {
        int offset = __offset(6);
        return offset != 0 ? __string(offset + bb_pos) : null;
    }
}
