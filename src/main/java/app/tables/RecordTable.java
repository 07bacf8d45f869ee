package app.tables;

import app.buffers.TableBase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RecordTable extends TableBase {
	public static RecordTable getRootAs(ByteBuffer _bb) { return getRootAs(_bb, new RecordTable()); }
	public static RecordTable getRootAs(ByteBuffer _bb, RecordTable obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
	public RecordTable wrap(int _i, ByteBuffer _bb) { bb = _bb; bb_pos = _i; return this; }
	public TableBase getStatus(TableBase obj) { int o = fieldOffset(12); return o != 0 ? readTable(obj, o) : null; }
	public byte getByteValue() { int o = fieldOffset(10); return o != 0 ? bb.get(o + bb_pos) : 0; }
	public int getCode() { int o = fieldOffset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
}
