/*
 * Writes a seven-slot table: offsets in slots 0–2, a short in slot 3, inline ints in slots 4 and 5
 * and a byte in slot 6. createSmallFieldRecord takes offsets built beforehand and adds the 4-byte
 * fields, then the short, then the byte.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class SmallFieldRecord extends Table {
  public static void addIntAt0(FlatBufferBuilder builder, int intAt0) { builder.addOffset(0, intAt0, 0); }
  public static void addIntAt1(FlatBufferBuilder builder, int intAt1) { builder.addOffset(1, intAt1, 0); }
  public static void addIntAt2(FlatBufferBuilder builder, int intAt2) { builder.addOffset(2, intAt2, 0); }
  public static void addShortAt3(FlatBufferBuilder builder, short shortAt3) { builder.addShort(3, shortAt3, 0); }
  public static void addIntAt4(FlatBufferBuilder builder, int intAt4) { builder.addInt(4, intAt4, 0); }
  public static void addIntAt5(FlatBufferBuilder builder, int intAt5) { builder.addInt(5, intAt5, 0); }
  public static void addByteAt6(FlatBufferBuilder builder, byte byteAt6) { builder.addByte(6, byteAt6, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createSmallFieldRecord(FlatBufferBuilder builder,
      int intAt0,
      int intAt1,
      int intAt2,
      short shortAt3,
      int intAt4,
      int intAt5,
      byte byteAt6) {
    builder.startTable(7);
    // Fields are added largest first.
    addIntAt5(builder, intAt5);
    addIntAt4(builder, intAt4);
    addIntAt2(builder, intAt2);
    addIntAt1(builder, intAt1);
    addIntAt0(builder, intAt0);
    // The short and the byte go after every 4-byte value, so no padding is inserted between the
    // wider fields.
    addShortAt3(builder, shortAt3);
    addByteAt6(builder, byteAt6);
    return endTable(builder);
  }
}
