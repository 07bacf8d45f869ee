/*
 * Writes a five-slot table and has no reading side. Slots 0 and 3 hold inline ints, and slots 1, 2
 * and 4 hold offsets to objects that must already be in the buffer. createIntFieldRecord adds the
 * slots from 4 down to 0 between startTable and endTable.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class IntFieldRecord extends Table {
  public static void addIntAt0(FlatBufferBuilder builder, int intAt0) { builder.addInt(0, intAt0, 0); }
  public static void addIntAt1(FlatBufferBuilder builder, int intAt1) { builder.addOffset(1, intAt1, 0); }
  public static void addIntAt2(FlatBufferBuilder builder, int intAt2) { builder.addOffset(2, intAt2, 0); }
  public static void addIntAt3(FlatBufferBuilder builder, int intAt3) { builder.addInt(3, intAt3, 0); }
  public static void addIntAt4(FlatBufferBuilder builder, int intAt4) { builder.addOffset(4, intAt4, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createIntFieldRecord(FlatBufferBuilder builder,
      int intAt0,
      int intAt1,
      int intAt2,
      int intAt3,
      int intAt4) {
    builder.startTable(5);
    // All five values are 4 bytes, so this order adds no padding; a value equal to 0 is left out
    // and reads back as the default.
    addIntAt4(builder, intAt4);
    addIntAt3(builder, intAt3);
    addIntAt2(builder, intAt2);
    addIntAt1(builder, intAt1);
    addIntAt0(builder, intAt0);
    return endTable(builder);
  }
}
