package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Slots 0 to 3 are float vectors read at vtable offsets 4, 6, 8 and 10, slot 4 is a long at 12,
 * and slot 5 is a string at 14.
 */
@SuppressWarnings("unused")
public final class FloatVectorRecord extends Table {
  /**
   * Each float takes 4 bytes, so element j is at __vector + 4j; j = 2 is 8 bytes in. j is not
   * bounds-checked against getIntAt4, and an absent vector gives 0.
   */
  public float getFloatElementAt4(int j) { int o = __offset(4); return o != 0 ? bb.getFloat(__vector(o) + j * 4) : 0; }
  /**
   * The element count of the slot-0 vector. An absent vector reads as 0.
   */
  public int getIntAt4() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }
  public FloatVectorRecord init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  public float getFloatElementAt6(int j) { int o = __offset(6); return o != 0 ? bb.getFloat(__vector(o) + j * 4) : 0; }
  public int getIntAt6() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }
  public float getFloatElementAt8(int j) { int o = __offset(8); return o != 0 ? bb.getFloat(__vector(o) + j * 4) : 0; }
  public int getIntAt8() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }
  public float getFloatElementAt10(int j) { int o = __offset(10); return o != 0 ? bb.getFloat(__vector(o) + j * 4) : 0; }
  public int getIntAt10() { int o = __offset(10); return o != 0 ? __vector_len(o) : 0; }
  /**
   * Slot 4 holds the value inline as a long, not a reference.
   */
  public long getLongAt12() { int o = __offset(12); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public String getStringAt14() { int o = __offset(14); return o != 0 ? __string(o + bb_pos) : null; }

  public static FloatVectorRecord getRootAsFloatVectorRecord(ByteBuffer _bb) { return getRootAsFloatVectorRecord(_bb, new FloatVectorRecord()); }
  /**
   * The buffer's byte order is set to little-endian. The root int is added to the position to find
   * the table.
   */
  public static FloatVectorRecord getRootAsFloatVectorRecord(ByteBuffer _bb, FloatVectorRecord obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb); }
  public static void addIntAt0(FlatBufferBuilder builder, int startTimeAt0) { builder.addOffset(0, startTimeAt0, 0); }
  public static void addIntAt1(FlatBufferBuilder builder, int endTimeAt1) { builder.addOffset(1, endTimeAt1, 0); }
  public static void addIntAt2(FlatBufferBuilder builder, int yvalsAt2) { builder.addOffset(2, yvalsAt2, 0); }
  public static void addIntAt3(FlatBufferBuilder builder, int yDisAt3) { builder.addOffset(3, yDisAt3, 0); }
  /**
   * The default 0L matches what getLongAt12 returns when the field is absent.
   */
  public static void addLongAt4(FlatBufferBuilder builder, long intervalAt4) { builder.addLong(4, intervalAt4, 0L); }
  public static void addIntAt5(FlatBufferBuilder builder, int triggerAt5) { builder.addOffset(5, triggerAt5, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createFloatVectorRecord(FlatBufferBuilder builder,
      int startTimeAt0,
      int endTimeAt1,
      int yvalsAt2,
      int yDisAt3,
      long intervalAt4,
      int triggerAt5) {
    // 6 slots. All four float vectors and the string must be built before this call.
    builder.startTable(6);
    // Fields are added largest first.
    addLongAt4(builder, intervalAt4);
    addIntAt5(builder, triggerAt5);
    addIntAt3(builder, yDisAt3);
    addIntAt2(builder, yvalsAt2);
    addIntAt1(builder, endTimeAt1);
    addIntAt0(builder, startTimeAt0);
    return endTable(builder);
  }
  /**
   * 4-byte floats with 4-byte alignment, added last to first so data[0] is element 0 when read
   * back.
   */
  public static int createFloatVectorA(FlatBufferBuilder builder, float[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addFloat(data[i]); return builder.endVector(); }
  public static int createFloatVectorB(FlatBufferBuilder builder, float[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addFloat(data[i]); return builder.endVector(); }
  public static int createFloatVectorC(FlatBufferBuilder builder, float[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addFloat(data[i]); return builder.endVector(); }
  public static int createFloatVectorD(FlatBufferBuilder builder, float[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addFloat(data[i]); return builder.endVector(); }
}
