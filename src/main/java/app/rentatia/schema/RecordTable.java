/*
 * Reads one record table from a FlatBuffers buffer. init points the accessor at the table start.
 * Each getter looks up its vtable slot and returns null, 0L or 0 when the field is absent.
 */
package app.rentatia.schema;

import java.nio.ByteBuffer;

import com.google.flatbuffers.Table;

public final class RecordTable extends Table {

    /**
     * The offset must point at the record's table start, for example the result of
     * RecordListTable's __indirect lookup.
     */
    public RecordTable init(int offset, ByteBuffer buffer) {
        __reset(offset, buffer);
        return this;
    }

    public String getName() {
        int offset = __offset(4);
        return offset != 0 ? __string(offset + bb_pos) : null;
    }

    public String getLabel() {
        int offset = __offset(6);
        return offset != 0 ? __string(offset + bb_pos) : null;
    }

    public String getTag() {
        int offset = __offset(8);
        return offset != 0 ? __string(offset + bb_pos) : null;
    }

    /**
     * Vtable offset 10 is field 3, an 8-byte long read at the table position plus the stored field
     * offset.
     */
    public long getTimestamp() {
        int offset = __offset(10);
        return offset != 0 ? bb.getLong(offset + bb_pos) : 0L;
    }

    /**
     * Offset 12 is field 4, a 2-byte short. A missing field and a stored 0 both return 0.
     */
    public short getCode() {
        int offset = __offset(12);
        return offset != 0 ? bb.getShort(offset + bb_pos) : (short) 0;
    }

    /**
     * Offset 14 is field 5. __string follows the stored offset to a length-prefixed UTF-8 string.
     */
    public String getNote() {
        int offset = __offset(14);
        return offset != 0 ? __string(offset + bb_pos) : null;
    }
}
