package app.buffers;

import com.google.flatbuffers.Table;

/**
 * Base of the app/tables FlatBuffers tables, on the real flatbuffers-java {@link Table}.
 */
public abstract class TableBase extends Table {

    /**
     * Points obj at the table referenced by the field at o (an __offset result, relative to
     * bb_pos) and returns it.
     */
    protected TableBase readTable(TableBase obj, int o) {
        obj.__reset(__indirect(o + bb_pos), bb);
        return obj;
    }
}
