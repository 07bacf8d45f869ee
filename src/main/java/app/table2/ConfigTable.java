package app.table2;

import app.rentatia.EventEncoderBase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ConfigTable extends EventEncoderBase {

    public static ConfigTable getRootAs(ByteBuffer _bb) { return getRootAs(_bb, new ConfigTable()); }
    public static ConfigTable getRootAs(ByteBuffer _bb, ConfigTable obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
    public ConfigTable init(int _i, ByteBuffer _bb) {
        tableOffset = _i;
        buffer = _bb;
        return this;
    }

    public String getServerUrl() { int o = fieldOffset(8); return o != 0 ? readString(o + tableOffset) : null; }
}
