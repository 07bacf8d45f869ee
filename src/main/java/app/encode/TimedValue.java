/*
 * Reads and writes a table pairing a long in slot 0 with a string in slot 1; getLongAt4 and
 * getStringAt6 are named by vtable offsets 4 and 6. Build the string first, pass its offset to
 * createTimedValue, then wrap the finished bytes with getRootAsTimedValue.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class TimedValue extends Table {
  public long getLongAt4() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public String getStringAt6() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public TimedValue init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  public static TimedValue getRootAsTimedValue(ByteBuffer _bb) { return getRootAsTimedValue(_bb, new TimedValue()); }
  /**
   * Sets the caller's buffer to little-endian and finds the table at the position plus the stored
   * 4-byte offset.
   */
  public static TimedValue getRootAsTimedValue(ByteBuffer _bb, TimedValue obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb); }
  public static void addLongAt0(FlatBufferBuilder builder, long longAt0) { builder.addLong(0, longAt0, 0L); }
  public static void addIntAt1(FlatBufferBuilder builder, int intAt1) { builder.addOffset(1, intAt1, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createTimedValue(FlatBufferBuilder builder,
      long longAt0,
      int intAt1) {
    builder.startTable(2);
    // Fields are added largest first.
    addLongAt0(builder, longAt0);
    // The offset goes after the long so the long stays 8-aligned.
    addIntAt1(builder, intAt1);
    return endTable(builder);
  }
}
