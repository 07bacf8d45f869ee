/*
 * Writes a two-slot table whose slots both take offsets, and builds offset vectors to fill them.
 * Referenced objects come first, then the vectors, then the table.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class IntVectorRecord extends Table {
  public static void addIntAt0(FlatBufferBuilder builder, int intAt0) { builder.addOffset(0, intAt0, 0); }
  public static void addIntAt1(FlatBufferBuilder builder, int intAt1) { builder.addOffset(1, intAt1, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createIntRecord(FlatBufferBuilder builder,
      int intAt0,
      int intAt1) {
    builder.startTable(2);
    addIntAt1(builder, intAt1);
    addIntAt0(builder, intAt0);
    return endTable(builder);
  }
  /**
   * addOffset turns each absolute offset into one relative to its own position, so every
   * referenced object must already be written. Both helpers push data in reverse so that data[0]
   * becomes element 0.
   */
  public static int createOffsetVectorA(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static int createOffsetVectorB(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
}
