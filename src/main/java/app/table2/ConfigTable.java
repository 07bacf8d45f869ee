package app.table2;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ConfigTable extends Table {

    public static ConfigTable getRootAs(ByteBuffer _bb) { return getRootAs(_bb, new ConfigTable()); }
    public static ConfigTable getRootAs(ByteBuffer _bb, ConfigTable obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
    public ConfigTable init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
        return this;
    }

    public String getServerUrl() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
}
