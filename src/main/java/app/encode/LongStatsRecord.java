/*
 * Reads and writes a table mixing a string in slot 0, longs in slots 1–3, ints in slots 4 and 5
 * and a second string in slot 6. Getters are named by vtable offset 4 + 2n: getLongAt6 is slot 1,
 * getIntAt12 is slot 4 and getStringAt16 is slot 6. Strings are built before
 * createLongStatsRecord, which adds the longs first and then the 4-byte values.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class LongStatsRecord extends Table {
  /**
   * Slot 0 is written by addIntAt0 as an offset; an offset of 0 leaves the field out, and this
   * then returns null.
   */
  public String getStringAt4() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public long getLongAt6() { int o = __offset(6); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public long getLongAt8() { int o = __offset(8); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public long getLongAt10() { int o = __offset(10); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  /**
   * Reads the inline int of slot 4; an absent field gives 0.
   */
  public int getIntAt12() { int o = __offset(12); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int getIntAt14() { int o = __offset(14); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public String getStringAt16() { int o = __offset(16); return o != 0 ? __string(o + bb_pos) : null; }
  public LongStatsRecord init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  public static LongStatsRecord getRootAsLongStatsRecord(ByteBuffer _bb) { return getRootAsLongStatsRecord(_bb, new LongStatsRecord()); }
  /**
   * The stored root offset plus the buffer position locates the table; the caller's buffer is
   * switched to little-endian first.
   */
  public static LongStatsRecord getRootAsLongStatsRecord(ByteBuffer _bb, LongStatsRecord obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb); }
  public static void addIntAt0(FlatBufferBuilder builder, int intAt0) { builder.addOffset(0, intAt0, 0); }
  public static void addLongAt1(FlatBufferBuilder builder, long longAt1) { builder.addLong(1, longAt1, 0L); }
  public static void addLongAt2(FlatBufferBuilder builder, long longAt2) { builder.addLong(2, longAt2, 0L); }
  public static void addLongAt3(FlatBufferBuilder builder, long longAt3) { builder.addLong(3, longAt3, 0L); }
  public static void addIntAt4(FlatBufferBuilder builder, int intAt4) { builder.addInt(4, intAt4, 0); }
  public static void addIntAt5(FlatBufferBuilder builder, int intAt5) { builder.addInt(5, intAt5, 0); }
  public static void addIntAt6(FlatBufferBuilder builder, int intAt6) { builder.addOffset(6, intAt6, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createLongStatsRecord(FlatBufferBuilder builder,
      int intAt0,
      long longAt1,
      long longAt2,
      long longAt3,
      int intAt4,
      int intAt5,
      int intAt6) {
    builder.startTable(7);
    // Fields are added largest first.
    addLongAt3(builder, longAt3);
    addLongAt2(builder, longAt2);
    addLongAt1(builder, longAt1);
    // The slot 6 offset is added among the 4-byte ints, after the longs, so every field stays
    // naturally aligned.
    addIntAt6(builder, intAt6);
    addIntAt5(builder, intAt5);
    addIntAt4(builder, intAt4);
    addIntAt0(builder, intAt0);
    return endTable(builder);
  }
}
