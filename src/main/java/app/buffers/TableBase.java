package app.buffers;

import com.google.flatbuffers.Table;

/**
 * Base of the app/tables FlatBuffers tables, on the real flatbuffers-java {@link Table}. The
 * readers set the inherited {@code bb} and {@code bb_pos} themselves (see RecordTable.wrap)
 * instead of going through {@code __reset}, so the vtable is looked up here on every read.
 */
public abstract class TableBase extends Table {

    /**
     * Position of a field relative to bb_pos, or 0 if the table has no such field. The vtable
     * offset is 4 + 2 * slot.
     */
    protected int fieldOffset(int vtableOffset) {
        int vtable = bb_pos - bb.getInt(bb_pos);
        return vtableOffset < bb.getShort(vtable) ? bb.getShort(vtable + vtableOffset) : 0;
    }

    /**
     * Points obj at the table referenced by the field at o (a fieldOffset result, relative to
     * bb_pos) and returns it.
     */
    protected TableBase readTable(TableBase obj, int o) {
        obj.__reset(__indirect(o + bb_pos), bb);
        return obj;
    }
}
