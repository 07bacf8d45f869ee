/*
 * Reads and writes a table of four float vectors, an inline long and a string. Writers build each
 * vector with the createFloatVector helpers and the string through the builder, then pass the
 * returned offsets to createFloatVectorRecord, which fills slots 0–5. Readers wrap a finished
 * buffer with getRootAsFloatVectorRecord. A getter reads slot n at vtable offset 4 + 2n, so slot
 * 4, the interval, is read through __offset(12).
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class FloatVectorRecord extends Table {
  /**
   * Each float takes 4 bytes, so element j is at __vector + 4j; j = 2 is 8 bytes in. j is not
   * bounds-checked against getStartTimeLength, and an absent vector gives 0.
   */
  public float getStartTime(int j) { int o = __offset(4); return o != 0 ? bb.getFloat(__vector(o) + j * 4) : 0; }
  /**
   * Element count of the slot 0 vector, or 0 when the field is absent; it is the upper bound for
   * getStartTime's index.
   */
  public int getStartTimeLength() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }
  /**
   * Points this accessor at the table starting at _i in _bb; every getter reads relative to that
   * position, so one instance can be reused across tables.
   */
  public FloatVectorRecord init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  public float getEndTime(int j) { int o = __offset(6); return o != 0 ? bb.getFloat(__vector(o) + j * 4) : 0; }
  public int getEndTimeLength() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }
  public float getYvals(int j) { int o = __offset(8); return o != 0 ? bb.getFloat(__vector(o) + j * 4) : 0; }
  public int getYvalsLength() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }
  public float getYDis(int j) { int o = __offset(10); return o != 0 ? bb.getFloat(__vector(o) + j * 4) : 0; }
  public int getYDisLength() { int o = __offset(10); return o != 0 ? __vector_len(o) : 0; }
  public long getInterval() { int o = __offset(12); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  /**
   * Follows the stored offset to a length-prefixed string; returns null, not an empty string, when
   * slot 5 was never written.
   */
  public String getTrigger() { int o = __offset(14); return o != 0 ? __string(o + bb_pos) : null; }

  public static FloatVectorRecord getRootAsFloatVectorRecord(ByteBuffer _bb) { return getRootAsFloatVectorRecord(_bb, new FloatVectorRecord()); }
  /**
   * The first 4 bytes at the buffer's position give the root table's distance from that position,
   * so a stored 12 at position 0 puts the table at byte 12. The call also switches the caller's
   * buffer to little-endian order.
   */
  public static FloatVectorRecord getRootAsFloatVectorRecord(ByteBuffer _bb, FloatVectorRecord obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb); }
  public static void addStartTime(FlatBufferBuilder builder, int startTime) { builder.addOffset(0, startTime, 0); }
  public static void addEndTime(FlatBufferBuilder builder, int endTime) { builder.addOffset(1, endTime, 0); }
  public static void addYvals(FlatBufferBuilder builder, int yvals) { builder.addOffset(2, yvals, 0); }
  public static void addYDis(FlatBufferBuilder builder, int yDis) { builder.addOffset(3, yDis, 0); }
  /**
   * The default 0L matches what getInterval returns when the field is absent.
   */
  public static void addInterval(FlatBufferBuilder builder, long interval) { builder.addLong(4, interval, 0L); }
  public static void addTrigger(FlatBufferBuilder builder, int trigger) { builder.addOffset(5, trigger, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createFloatVectorRecord(FlatBufferBuilder builder,
      int startTime,
      int endTime,
      int yvals,
      int yDis,
      long interval,
      int trigger) {
    // Slots left unadded, or given their default value (which the builder omits by default), read
    // back as the getter's default.
    builder.startTable(6);
    // Fields are added largest first.
    addInterval(builder, interval);
    addTrigger(builder, trigger);
    addYDis(builder, yDis);
    addYvals(builder, yvals);
    addEndTime(builder, endTime);
    addStartTime(builder, startTime);
    return endTable(builder);
  }
  /**
   * The four vector helpers are identical: each pushes floats last to first so data[0] ends up as
   * element 0, and each must run before startTable.
   */
  public static int createFloatVectorA(FlatBufferBuilder builder, float[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addFloat(data[i]); return builder.endVector(); }
  public static int createFloatVectorB(FlatBufferBuilder builder, float[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addFloat(data[i]); return builder.endVector(); }
  public static int createFloatVectorC(FlatBufferBuilder builder, float[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addFloat(data[i]); return builder.endVector(); }
  public static int createFloatVectorD(FlatBufferBuilder builder, float[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addFloat(data[i]); return builder.endVector(); }
}
