/*
 * Reads a FlatBuffers table of six optional strings straight from a byte buffer. getRoot locates
 * the root table, and each getter looks its field up in the table's vtable and decodes the string
 * only when asked.
 */
package app.table3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.google.flatbuffers.Table;

/**
 *     table {
 *         name:string;//名字
 *         category:string;//分类
 *         iconUrl:string;
 *         title:string;
 *         content:string;
 *         bigImageUrl:string;
 *     }
 */
public final class ConfigBufferParser extends Table {

    public static ConfigBufferParser getRoot(ByteBuffer _bb) {
        return initRoot(_bb, new ConfigBufferParser());
    }

    /**
     * Switches the caller's own buffer to little-endian, as FlatBuffers requires. It then adds the
     * root offset stored at the current position to that position; for example, position 0 holding
     * 12 puts the table at byte 12.
     */
    public static ConfigBufferParser initRoot(ByteBuffer _bb, ConfigBufferParser instance) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return instance.init(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public ConfigBufferParser init(int i, ByteBuffer _bb) {
        __reset(i, _bb);
        return this;
    }

    public String getName() {
        // Vtable slots run 4, 6, 8 and so on, one per field in declaration order. An offset of 0
        // means the field was never written, so the getter returns null.
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public String getCategory() {
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public String getIconUrl() {
        int o = __offset(8);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public String getTitle() {
        int o = __offset(10);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public String getContent() {
        int o = __offset(12);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public String getBigImageUrl() {
        int o = __offset(14);
        return o != 0 ? __string(o + bb_pos) : null;
    }
}
