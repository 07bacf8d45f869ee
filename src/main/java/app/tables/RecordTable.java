/*
 * Reads a root table from a buffer and exposes three of its fields, where a missing field reads as
 * 0 or null. The vtable offset is 4 + 2·slot, so offsets 6, 10 and 12 map to slots 1, 3 and 4.
 */
package app.tables;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RecordTable extends Table {
	public static RecordTable getRootAs(ByteBuffer _bb) { return getRootAs(_bb, new RecordTable()); }
	/**
	 * Changes the caller's buffer to little-endian order. The root sits at the current position
	 * plus the int stored there.
	 */
	public static RecordTable getRootAs(ByteBuffer _bb, RecordTable obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
	public RecordTable wrap(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
	public Table getStatus(Table obj) { int o = __offset(12); return o != 0 ? __union(obj, o + bb_pos) : null; }
	public byte getByteValue() { int o = __offset(10); return o != 0 ? bb.get(o + bb_pos) : 0; }
	public int getCode() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
}
