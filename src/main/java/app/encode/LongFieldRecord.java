/*
 * Reads and writes a table of seven inline longs in slots 0–6 and a string offset in slot 7. The
 * getters are named by vtable offset rather than slot number: slot n sits at 4 + 2n, so getLongAt4
 * reads what addLongAt0 wrote and getStringAt18 reads slot 7. The string must be created before
 * its offset is passed to createLongFieldRecord.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class LongFieldRecord extends Table {
  /**
   * Returns 0L both when slot 0 is absent and when it held 0, so the two cases cannot be told
   * apart.
   */
  public long getLongAt4() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public LongFieldRecord init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  public long getLongAt6() { int o = __offset(6); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public long getLongAt8() { int o = __offset(8); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public long getLongAt10() { int o = __offset(10); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public long getLongAt12() { int o = __offset(12); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public long getLongAt14() { int o = __offset(14); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public long getLongAt16() { int o = __offset(16); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  /**
   * Returns null when slot 7 was omitted, which is what happens when intAt7 is passed as 0.
   */
  public String getStringAt18() { int o = __offset(18); return o != 0 ? __string(o + bb_pos) : null; }

  public static LongFieldRecord getRootAsLongFieldRecord(ByteBuffer _bb) { return getRootAsLongFieldRecord(_bb, new LongFieldRecord()); }
  /**
   * Adds the 4-byte root offset stored at the buffer's position to that position; also sets the
   * caller's buffer to little-endian.
   */
  public static LongFieldRecord getRootAsLongFieldRecord(ByteBuffer _bb, LongFieldRecord obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb); }
  public static void addLongAt0(FlatBufferBuilder builder, long longAt0) { builder.addLong(0, longAt0, 0L); }
  public static void addLongAt1(FlatBufferBuilder builder, long longAt1) { builder.addLong(1, longAt1, 0L); }
  public static void addLongAt2(FlatBufferBuilder builder, long longAt2) { builder.addLong(2, longAt2, 0L); }
  public static void addLongAt3(FlatBufferBuilder builder, long longAt3) { builder.addLong(3, longAt3, 0L); }
  public static void addLongAt4(FlatBufferBuilder builder, long longAt4) { builder.addLong(4, longAt4, 0L); }
  public static void addLongAt5(FlatBufferBuilder builder, long longAt5) { builder.addLong(5, longAt5, 0L); }
  public static void addLongAt6(FlatBufferBuilder builder, long longAt6) { builder.addLong(6, longAt6, 0L); }
  public static void addIntAt7(FlatBufferBuilder builder, int intAt7) { builder.addOffset(7, intAt7, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createLongFieldRecord(FlatBufferBuilder builder,
      long longAt0,
      long longAt1,
      long longAt2,
      long longAt3,
      long longAt4,
      long longAt5,
      long longAt6,
      int intAt7) {
    // Eight slots cover the seven longs and the string offset.
    builder.startTable(8);
    // Fields are added largest first.
    addLongAt6(builder, longAt6);
    addLongAt5(builder, longAt5);
    addLongAt4(builder, longAt4);
    addLongAt3(builder, longAt3);
    addLongAt2(builder, longAt2);
    addLongAt1(builder, longAt1);
    addLongAt0(builder, longAt0);
    // The 4-byte offset goes after all the 8-byte longs, so the longs stay 8-aligned with no
    // padding between them.
    addIntAt7(builder, intAt7);
    return endTable(builder);
  }
}
