/*
 * Reads and writes a ten-slot table of offsets, three bytes and a long. A getter reads slot n at
 * vtable offset 4 + 2n: getIntAt6 and getStringElementAt6 read the vector in slot 1, getIntAt14
 * and getStringElementAt14 read the vector in slot 5, and slot 0 has no getter. Writers build the
 * strings, then the offset vectors with the createOffsetVector helpers, then call
 * createVectorRecord.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class VectorRecord extends Table {
  /**
   * Element count of the slot 1 vector, or 0 if absent; it bounds the index passed to
   * getStringElementAt6.
   */
  public int getIntAt6() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }
  /**
   * Each element is a 4-byte reference, so element j sits at __vector + 4j; j = 3 is 12 bytes
   * in. The index j is not checked against getIntAt6.
   */
  public String getStringElementAt6(int j) { int o = __offset(6); return o != 0 ? __string(__vector(o) + j * 4) : null; }
  public VectorRecord init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  /**
   * Reads the inline byte of slot 2; getByteAt10 and getByteAt12 read slots 3 and 4 the same way.
   */
  public byte getByteAt8() { int o = __offset(8); return o != 0 ? bb.get(o + bb_pos) : 0; }
  /**
   * Indexes the slot 5 vector the same way as getStringElementAt6; when the vector is absent it
   * returns null for any j.
   */
  public String getStringElementAt14(int j) { int o = __offset(14); return o != 0 ? __string(__vector(o) + j * 4) : null; }
  public byte getByteAt10() { int o = __offset(10); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public byte getByteAt12() { int o = __offset(12); return o != 0 ? bb.get(o + bb_pos) : 0; }
  /**
   * Length of the slot 5 vector, which bounds getStringElementAt14's index.
   */
  public int getIntAt14() { int o = __offset(14); return o != 0 ? __vector_len(o) : 0; }
  public String getStringAt16() { int o = __offset(16); return o != 0 ? __string(o + bb_pos) : null; }
  public String getStringAt18() { int o = __offset(18); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Reads slot 8, the only 8-byte field.
   */
  public long getLongAt20() { int o = __offset(20); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public String getStringAt22() { int o = __offset(22); return o != 0 ? __string(o + bb_pos) : null; }

  public static VectorRecord getRootAsVectorRecord(ByteBuffer _bb) { return getRootAsVectorRecord(_bb, new VectorRecord()); }
  /**
   * The 4-byte value at the buffer position is the root table's distance from that position; the
   * buffer is set to little-endian first.
   */
  public static VectorRecord getRootAsVectorRecord(ByteBuffer _bb, VectorRecord obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb); }
  public static void addIntAt0(FlatBufferBuilder builder, int intAt0) { builder.addOffset(0, intAt0, 0); }
  public static void addIntAt1(FlatBufferBuilder builder, int intAt1) { builder.addOffset(1, intAt1, 0); }
  public static void addByteAt2(FlatBufferBuilder builder, byte smallAt2) { builder.addByte(2, smallAt2, 0); }
  public static void addByteAt3(FlatBufferBuilder builder, byte smallAt3) { builder.addByte(3, smallAt3, 0); }
  public static void addByteAt4(FlatBufferBuilder builder, byte smallAt4) { builder.addByte(4, smallAt4, 0); }
  public static void addIntAt5(FlatBufferBuilder builder, int intAt5) { builder.addOffset(5, intAt5, 0); }
  public static void addIntAt6(FlatBufferBuilder builder, int intAt6) { builder.addOffset(6, intAt6, 0); }
  public static void addIntAt7(FlatBufferBuilder builder, int intAt7) { builder.addOffset(7, intAt7, 0); }
  public static void addLongAt8(FlatBufferBuilder builder, long longAt8) { builder.addLong(8, longAt8, 0L); }
  public static void addIntAt9(FlatBufferBuilder builder, int intAt9) { builder.addOffset(9, intAt9, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createVectorRecord(FlatBufferBuilder builder,
      int intAt0,
      int intAt1,
      byte smallAt2,
      byte smallAt3,
      byte smallAt4,
      int intAt5,
      int intAt6,
      int intAt7,
      long longAt8,
      int intAt9) {
    builder.startTable(10);
    // Fields are added largest first.
    addLongAt8(builder, longAt8);
    // Every 4-byte offset is added after the long and before the three bytes; the bytes, added
    // last, cause no padding between wider fields.
    addIntAt9(builder, intAt9);
    addIntAt7(builder, intAt7);
    addIntAt6(builder, intAt6);
    addIntAt5(builder, intAt5);
    addIntAt1(builder, intAt1);
    addIntAt0(builder, intAt0);
    addByteAt4(builder, smallAt4);
    addByteAt3(builder, smallAt3);
    addByteAt2(builder, smallAt2);
    return endTable(builder);
  }
  /**
   * The three helpers are identical: each writes offsets of already-built objects last to first so
   * data[0] is element 0. A vector whose offsets point at strings can fill slot 1 or 5, which the
   * getters read as string vectors.
   */
  public static int createOffsetVectorA(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static int createOffsetVectorB(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static int createOffsetVectorC(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
}
