package app.rentatia;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Base of the app/rentatia and app/table2 FlatBuffers tables, on the real flatbuffers-java
 * {@link Table}. The readers set {@code tableOffset} and {@code buffer} themselves, so each read
 * points the table at them first.
 */
public class EventEncoderBase extends Table {
    protected int tableOffset;
    protected ByteBuffer buffer;

    /** Position of a field relative to tableOffset, or 0 if the table has no such field. */
    protected int fieldOffset(int vtableOffset) {
        __reset(tableOffset, buffer);
        return __offset(vtableOffset);
    }

    /** The string referenced at the absolute position offset. */
    protected String readString(int offset) {
        __reset(tableOffset, buffer);
        return __string(offset);
    }

    /** The absolute position of the object referenced at the absolute position offset. */
    protected int indirect(int offset) {
        return __indirect(offset, buffer);
    }
}
