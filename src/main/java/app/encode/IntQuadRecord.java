/*
 * Writes a table of four inline ints in slots 0–3 through one createIntQuadRecord call; with no
 * offsets among them, nothing needs building beforehand.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class IntQuadRecord extends Table {
  public static void addIntAt0(FlatBufferBuilder builder, int intAt0) { builder.addInt(0, intAt0, 0); }
  public static void addIntAt1(FlatBufferBuilder builder, int intAt1) { builder.addInt(1, intAt1, 0); }
  public static void addIntAt2(FlatBufferBuilder builder, int intAt2) { builder.addInt(2, intAt2, 0); }
  public static void addIntAt3(FlatBufferBuilder builder, int intAt3) { builder.addInt(3, intAt3, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createIntQuadRecord(FlatBufferBuilder builder,
      int intAt0,
      int intAt1,
      int intAt2,
      int intAt3) {
    builder.startTable(4);
    // A zero value is omitted from the buffer under the builder's default handling and reads back
    // as 0.
    addIntAt3(builder, intAt3);
    addIntAt2(builder, intAt2);
    addIntAt1(builder, intAt1);
    addIntAt0(builder, intAt0);
    return endTable(builder);
  }
}
