/*
 * Reads and writes a thirteen-slot table of ints, doubles, floats, a byte, a long and three
 * strings. A getter for slot n uses vtable offset 4 + 2n, so getDoubleAt8 reads slot 2 and
 * getStringAt28 reads slot 12. The string offsets for slots 1, 10 and 12 must exist before
 * createNumericRecord, which adds fields by descending size: the long and the doubles, then the
 * 4-byte values, then the byte.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class NumericRecord extends Table {
  /**
   * Each getter returns its type's zero, or null for strings, when the slot is absent; this
   * includes a slot written with its default, which the builder omits.
   */
  public int getIntAt4() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public String getStringAt6() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public double getDoubleAt8() { int o = __offset(8); return o != 0 ? bb.getDouble(o + bb_pos) : 0; }
  public double getDoubleAt10() { int o = __offset(10); return o != 0 ? bb.getDouble(o + bb_pos) : 0; }
  public double getDoubleAt12() { int o = __offset(12); return o != 0 ? bb.getDouble(o + bb_pos) : 0; }
  public float getFloatAt14() { int o = __offset(14); return o != 0 ? bb.getFloat(o + bb_pos) : 0; }
  public float getFloatAt16() { int o = __offset(16); return o != 0 ? bb.getFloat(o + bb_pos) : 0; }
  /**
   * Reads slot 7, the only 1-byte field.
   */
  public byte getByteAt18() { int o = __offset(18); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public int getIntAt20() { int o = __offset(20); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public float getFloatAt22() { int o = __offset(22); return o != 0 ? bb.getFloat(o + bb_pos) : 0; }
  public String getStringAt24() { int o = __offset(24); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Reads slot 11, which addLongAt11 writes.
   */
  public long getLongAt26() { int o = __offset(26); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public String getStringAt28() { int o = __offset(28); return o != 0 ? __string(o + bb_pos) : null; }
  public NumericRecord init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  public static NumericRecord getRootAsNumericRecord(ByteBuffer _bb) { return getRootAsNumericRecord(_bb, new NumericRecord()); }
  /**
   * Switches the buffer to little-endian, then locates the root table at the buffer position plus
   * the 4-byte offset stored there.
   */
  public static NumericRecord getRootAsNumericRecord(ByteBuffer _bb, NumericRecord obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb); }
  public static void addIntAt0(FlatBufferBuilder builder, int intAt0) { builder.addInt(0, intAt0, 0); }
  public static void addIntAt1(FlatBufferBuilder builder, int intAt1) { builder.addOffset(1, intAt1, 0); }
  public static void addDoubleAt2(FlatBufferBuilder builder, double doubleAt2) { builder.addDouble(2, doubleAt2, 0.0); }
  public static void addDoubleAt3(FlatBufferBuilder builder, double doubleAt3) { builder.addDouble(3, doubleAt3, 0.0); }
  public static void addDoubleAt4(FlatBufferBuilder builder, double doubleAt4) { builder.addDouble(4, doubleAt4, 0.0); }
  /**
   * addFloat takes a double default; 0.0 matches the 0 the float getters return for an absent
   * slot.
   */
  public static void addFloatAt5(FlatBufferBuilder builder, float floatAt5) { builder.addFloat(5, floatAt5, 0.0); }
  public static void addFloatAt6(FlatBufferBuilder builder, float floatAt6) { builder.addFloat(6, floatAt6, 0.0); }
  public static void addByteAt7(FlatBufferBuilder builder, byte byteAt7) { builder.addByte(7, byteAt7, 0); }
  public static void addIntAt8(FlatBufferBuilder builder, int intAt8) { builder.addInt(8, intAt8, 0); }
  public static void addFloatAt9(FlatBufferBuilder builder, float floatAt9) { builder.addFloat(9, floatAt9, 0.0); }
  public static void addIntAt10(FlatBufferBuilder builder, int intAt10) { builder.addOffset(10, intAt10, 0); }
  public static void addLongAt11(FlatBufferBuilder builder, long longAt11) { builder.addLong(11, longAt11, 0L); }
  public static void addIntAt12(FlatBufferBuilder builder, int intAt12) { builder.addOffset(12, intAt12, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createNumericRecord(FlatBufferBuilder builder,
      int intAt0,
      int intAt1,
      double doubleAt2,
      double doubleAt3,
      double doubleAt4,
      float floatAt5,
      float floatAt6,
      byte byteAt7,
      int intAt8,
      float floatAt9,
      int intAt10,
      long longAt11,
      int intAt12) {
    builder.startTable(13);
    // Fields are added largest first.
    addLongAt11(builder, longAt11);
    addDoubleAt4(builder, doubleAt4);
    addDoubleAt3(builder, doubleAt3);
    addDoubleAt2(builder, doubleAt2);
    // The offsets, ints and floats share one 4-byte alignment, so no padding appears between them.
    addIntAt12(builder, intAt12);
    addIntAt10(builder, intAt10);
    addFloatAt9(builder, floatAt9);
    addIntAt8(builder, intAt8);
    addFloatAt6(builder, floatAt6);
    addFloatAt5(builder, floatAt5);
    addIntAt1(builder, intAt1);
    addIntAt0(builder, intAt0);
    // The byte comes last; added before a 4-byte field, it would force up to three padding bytes.
    addByteAt7(builder, byteAt7);
    return endTable(builder);
  }
}
