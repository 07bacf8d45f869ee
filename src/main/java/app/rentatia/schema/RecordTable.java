package app.rentatia.schema;

import java.nio.ByteBuffer;

import app.rentatia.EventEncoderBase;

public final class RecordTable extends EventEncoderBase {

    /**
     * The offset must point at the record's table start, for example the result of
     * RecordListTable's indirect lookup.
     */
    public RecordTable init(int offset, ByteBuffer buffer) {
        this.tableOffset = offset;
        this.buffer = buffer;
        return this;
    }

    public String getName() {
        // The vtable offsets 4, 6, 8, 10, 12 and 14 match fields 0 to 5, two bytes apart.
        int offset = fieldOffset(4);
        return offset != 0 ? readString(offset + tableOffset) : null;
    }

    public String getLabel() {
        int offset = fieldOffset(6);
        return offset != 0 ? readString(offset + tableOffset) : null;
    }

    public String getTag() {
        int offset = fieldOffset(8);
        return offset != 0 ? readString(offset + tableOffset) : null;
    }

    public long getTimestamp() {
        int offset = fieldOffset(10);
        // A missing timestamp reads as 0, so it cannot be told apart from a stored zero.
        return offset != 0 ? buffer.getLong(offset + tableOffset) : 0L;
    }

    public short getCode() {
        int offset = fieldOffset(12);
        // A missing code reads as 0, the same as an explicit zero.
        return offset != 0 ? buffer.getShort(offset + tableOffset) : (short) 0;
    }

    public String getNote() {
        int offset = fieldOffset(14);
        return offset != 0 ? readString(offset + tableOffset) : null;
    }
}
