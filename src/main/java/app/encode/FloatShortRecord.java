/*
 * Writes a two-slot table holding a float in slot 0 and an object offset in slot 1. A helper
 * builds a vector of shorts, with 2-byte elements and 2-byte alignment, which must be created
 * before the table is started.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class FloatShortRecord extends Table {
  public static void addFloatAt0(FlatBufferBuilder builder, float floatAt0) { builder.addFloat(0, floatAt0, 0.0); }
  public static void addIntAt1(FlatBufferBuilder builder, int intAt1) { builder.addOffset(1, intAt1, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createFloatShortRecord(FlatBufferBuilder builder,
      float floatAt0,
      int intAt1) {
    builder.startTable(2);
    // Both fields are 4 bytes wide, so adding the offset first inserts no padding.
    addIntAt1(builder, intAt1);
    addFloatAt0(builder, floatAt0);
    return endTable(builder);
  }
  public static int createShortVector(FlatBufferBuilder builder, short[] data) { builder.startVector(2, data.length, 2); for (int i = data.length - 1; i >= 0; i--) builder.addShort(data[i]); return builder.endVector(); }
}
