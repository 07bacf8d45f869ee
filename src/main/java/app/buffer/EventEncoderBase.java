package app.buffer;

import com.google.flatbuffers.Utf8;

import java.nio.ByteBuffer;

/**
 * Base of the app/encode and app/table3 FlatBuffers readers, reading the same layout as the real
 * flatbuffers-java Table. Subclasses set {@code offset} (absolute position of their table) and
 * {@code buffer} in init.
 */
public abstract class EventEncoderBase {

    protected int offset;
    protected ByteBuffer buffer;

    /**
     * Position of a field relative to offset, or 0 if the table has no such field. The vtable
     * offset is 4 + 2 * slot.
     */
    protected int fieldOffset(int vtableOffset) {
        int vtable = offset - buffer.getInt(offset);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }

    /** The string referenced at the absolute position at (like Table.__string). */
    protected String readString(int at) {
        at += buffer.getInt(at);
        int length = buffer.getInt(at);
        return Utf8.getDefault().decodeUtf8(buffer, at + 4, length);
    }

    /** Absolute position of the first element of the vector field at o (like Table.__vector). */
    protected int vectorStart(int o) {
        o += offset;
        return o + buffer.getInt(o) + 4;
    }

    /** Element count of the vector field at o (like Table.__vector_len). */
    protected int vectorLength(int o) {
        o += offset;
        return buffer.getInt(o + buffer.getInt(o));
    }
}
