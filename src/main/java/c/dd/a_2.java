package c.dd;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * Builder of the app/encode tables and of the Kotlin param providers: the real flatbuffers-java
 * FlatBufferBuilder under the short member names its callers use.
 */
public class a_2 extends FlatBufferBuilder {

    /** createString */
    public int a(CharSequence s) {
        return createString(s);
    }

    /** startTable */
    public void f(int numFields) {
        startTable(numFields);
    }

    /** endTable */
    public int e() {
        return endTable();
    }

    /** addByte */
    public void a(int slot, byte value, int defaultValue) {
        addByte(slot, value, defaultValue);
    }

    /** addShort */
    public void a(int slot, short value, int defaultValue) {
        addShort(slot, value, defaultValue);
    }

    /** addLong */
    public void a(int slot, long value, long defaultValue) {
        addLong(slot, value, defaultValue);
    }

    /** addInt: an inline int field */
    public void b(int slot, int value, int defaultValue) {
        addInt(slot, value, defaultValue);
    }

    /** addOffset: a reference field */
    public void c(int slot, int offset, int defaultValue) {
        addOffset(slot, offset, defaultValue);
    }

    /** startVector */
    public void a(int elemSize, int numElems, int alignment) {
        startVector(elemSize, numElems, alignment);
    }

    /** pushes an inline int element */
    public void d(int value) {
        addInt(value);
    }

    /** pushes a reference element */
    public void e(int offset) {
        addOffset(offset);
    }

    /** endVector */
    public int b() {
        return endVector();
    }
}
