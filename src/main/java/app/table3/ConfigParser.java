/*
 * Reads a FlatBuffers table holding one int, locating the root the same way as ConfigBufferParser.
 */
package app.table3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.google.flatbuffers.Table;

/**
 * Table with a single int field, value.
 */
public final class ConfigParser extends Table {

    public static ConfigParser getRoot(ByteBuffer _bb) {
        return initRoot(_bb, new ConfigParser());
    }

    public static ConfigParser initRoot(ByteBuffer _bb, ConfigParser instance) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return instance.init(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public int getValue() {
        int o = __offset(4);
        // An absent field reads as 0, so a stored 0 and a missing value look the same.
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public ConfigParser init(int i, ByteBuffer _bb) {
        __reset(i, _bb);
        return this;
    }
}
