/*
 * Writes a three-slot table into a FlatBufferBuilder: slots 0 and 1 take offsets of objects
 * already written to the buffer, and slot 2 takes an inline byte. createByteFlagRecord wraps
 * startTable, the three adds and endTable in one call.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class ByteFlagRecord extends Table {
  public static void addIntAt0(FlatBufferBuilder builder, int intAt0) { builder.addOffset(0, intAt0, 0); }
  public static void addIntAt1(FlatBufferBuilder builder, int intAt1) { builder.addOffset(1, intAt1, 0); }
  public static void addByteAt2(FlatBufferBuilder builder, byte byteAt2) { builder.addByte(2, byteAt2, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createByteFlagRecord(FlatBufferBuilder builder,
      int intAt0,
      int intAt1,
      byte byteAt2) {
    builder.startTable(3);
    // Fields are added largest first.
    addIntAt1(builder, intAt1);
    addIntAt0(builder, intAt0);
    // The 1-byte value goes after both 4-byte offsets, so the builder needs no padding before it.
    addByteAt2(builder, byteAt2);
    return endTable(builder);
  }
}
