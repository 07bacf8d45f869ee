package app.rentatia.schema;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.google.flatbuffers.Table;

public final class RecordListTable extends Table {
    /**
     * Returns a new wrapper on each call; use the two-argument form to reuse an instance.
     */
    public static RecordListTable getRootAs(ByteBuffer bb) {
        return getRootAs(bb, new RecordListTable());
    }

    public static RecordListTable getRootAs(ByteBuffer bb, RecordListTable obj) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // The root offset is read relative to the current position. For example, position 4
        // holding 16 places the table at 20.
        return obj.init(bb.getInt(bb.position()) + bb.position(), bb);
    }

    public RecordListTable init(int offset, ByteBuffer buffer) {
        __reset(offset, buffer);
        return this;
    }

    public RecordTable getRecord() {
        return getRecord(new RecordTable());
    }

    public RecordTable getRecord(RecordTable obj) {
        // Vtable offset 10 is field 3. The value stored there is itself an offset, so __indirect
        // follows it to the nested record.
        int offset = __offset(10);
        return offset != 0 ? obj.init(__indirect(offset + bb_pos), bb) : null;
    }
}
