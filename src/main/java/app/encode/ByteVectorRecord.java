/*
 * Writes a three-slot table holding an offset in slot 0, an inline int in slot 1 and a byte in
 * slot 2, and can copy an int array into a FlatBuffers vector. Build the vector before calling
 * createByteVectorRecord, because the builder rejects nested construction while a table is open;
 * then pass in the offset it returns.
 */
package app.encode;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class ByteVectorRecord extends Table {
  public static void addIntAt0(FlatBufferBuilder builder, int intAt0) { builder.addOffset(0, intAt0, 0); }
  public static void addIntAt1(FlatBufferBuilder builder, int intAt1) { builder.addInt(1, intAt1, 0); }
  public static void addByteAt2(FlatBufferBuilder builder, byte byteAt2) { builder.addByte(2, byteAt2, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createByteVectorRecord(FlatBufferBuilder builder,
      int intAt0,
      int intAt1,
      byte byteAt2) {
    builder.startTable(3);
    // Fields are added largest first.
    addIntAt1(builder, intAt1);
    addIntAt0(builder, intAt0);
    addByteAt2(builder, byteAt2);
    return endTable(builder);
  }
  /**
   * Elements are pushed last to first because the builder fills the buffer from its end. For {1,
   * 2, 3} it pushes 3, 2, 1, so element 0 reads back as 1. An empty array gives a zero-length
   * vector.
   */
  public static int createIntVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]); return builder.endVector(); }
}
