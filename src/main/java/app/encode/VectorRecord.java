package app.encode;

import app.buffer.BufferTable;
import app.buffer.EventEncoderBase;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Slots 1 and 5 are vectors of string references. Their lengths are read at vtable offsets 6 and
 * 14, and their elements through the matching element getters.
 */
@SuppressWarnings("unused")
public final class VectorRecord extends EventEncoderBase {
  /**
   * Returns the vector's element count, not a string. An absent vector reads as length 0.
   */
  public int getIntAt6() { int o = fieldOffset(6); return o != 0 ? vectorLength(o) : 0; }
  /**
   * Each element is a 4-byte reference, so element j sits at vectorStart + 4j; j = 3 is 12 bytes
   * in. The index j is not checked against getIntAt6.
   */
  public String getStringElementAt6(int j) { int o = fieldOffset(6); return o != 0 ? readString(vectorStart(o) + j * 4) : null; }
  public VectorRecord init(int _i, ByteBuffer _bb) { offset = _i; buffer = _bb; return this; }
  public byte getByteAt8() { int o = fieldOffset(8); return o != 0 ? buffer.get(o + offset) : 0; }
  public String getStringElementAt14(int j) { int o = fieldOffset(14); return o != 0 ? readString(vectorStart(o) + j * 4) : null; }
  public byte getByteAt10() { int o = fieldOffset(10); return o != 0 ? buffer.get(o + offset) : 0; }
  public byte getByteAt12() { int o = fieldOffset(12); return o != 0 ? buffer.get(o + offset) : 0; }
  public int getIntAt14() { int o = fieldOffset(14); return o != 0 ? vectorLength(o) : 0; }
  public String getStringAt16() { int o = fieldOffset(16); return o != 0 ? readString(o + offset) : null; }
  public String getStringAt18() { int o = fieldOffset(18); return o != 0 ? readString(o + offset) : null; }
  public long getLongAt20() { int o = fieldOffset(20); return o != 0 ? buffer.getLong(o + offset) : 0L; }
  public String getStringAt22() { int o = fieldOffset(22); return o != 0 ? readString(o + offset) : null; }

  public static VectorRecord getRootAsVectorRecord(ByteBuffer _bb) { return getRootAsVectorRecord(_bb, new VectorRecord()); }
  public static VectorRecord getRootAsVectorRecord(ByteBuffer _bb, VectorRecord obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb); }
  public static void addIntAt0(BufferTable builder, int intAt0) { builder.addOffset(0, intAt0, 0); }
  public static void addIntAt1(BufferTable builder, int intAt1) { builder.addOffset(1, intAt1, 0); }
  /**
   * The slot-2 to slot-4 bytes default to 0, the same value the byte getters return when a field
   * is absent.
   */
  public static void addByteAt2(BufferTable builder, byte smallAt2) { builder.addByte(2, smallAt2, 0); }
  public static void addByteAt3(BufferTable builder, byte smallAt3) { builder.addByte(3, smallAt3, 0); }
  public static void addByteAt4(BufferTable builder, byte smallAt4) { builder.addByte(4, smallAt4, 0); }
  public static void addIntAt5(BufferTable builder, int intAt5) { builder.addOffset(5, intAt5, 0); }
  public static void addIntAt6(BufferTable builder, int intAt6) { builder.addOffset(6, intAt6, 0); }
  public static void addIntAt7(BufferTable builder, int intAt7) { builder.addOffset(7, intAt7, 0); }
  public static void addLongAt8(BufferTable builder, long longAt8) { builder.addLong(8, longAt8, 0L); }
  public static void addIntAt9(BufferTable builder, int intAt9) { builder.addOffset(9, intAt9, 0); }
  public static int endTable(BufferTable builder) {
    return builder.endTable();
  }
  public static int createVectorRecord(BufferTable builder,
      int intAt0,
      int intAt1,
      byte smallAt2,
      byte smallAt3,
      byte smallAt4,
      int intAt5,
      int intAt6,
      int intAt7,
      long longAt8,
      int intAt9) {
    // 10 slots. The three byte fields are added after all wider fields so they pack at the end.
    builder.startTable(10);
    // Fields are added largest first.
    addLongAt8(builder, longAt8);
    addIntAt9(builder, intAt9);
    addIntAt7(builder, intAt7);
    addIntAt6(builder, intAt6);
    addIntAt5(builder, intAt5);
    addIntAt1(builder, intAt1);
    addIntAt0(builder, intAt0);
    addByteAt4(builder, smallAt4);
    addByteAt3(builder, smallAt3);
    addByteAt2(builder, smallAt2);
    return endTable(builder);
  }
  /**
   * Elements go in from last to first, so data[0] is element 0 when read back. An empty array
   * yields a zero-length vector. Every entry must be an offset that is already finished.
   */
  public static int createOffsetVectorA(BufferTable builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static int createOffsetVectorB(BufferTable builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static int createOffsetVectorC(BufferTable builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
}
