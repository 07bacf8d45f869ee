package app.buffers;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Builder of the app/tables FlatBuffers (the analytics upload headers and payloads), on the real
 * flatbuffers-java {@link FlatBufferBuilder}, under its member names. The output is a standard
 * FlatBuffer that flatbuffers-java readers parse.
 */
public final class TableBuilder {

    /** Keeps the builder's current backing buffer, so getBuffer works before finish too. */
    private static final class TrackingFactory extends FlatBufferBuilder.ByteBufferFactory {
        ByteBuffer current;

        @Override
        public ByteBuffer newByteBuffer(int capacity) {
            // Little-endian, as the FlatBuffers format requires. The buffer is kept so getBuffer
            // can reach one the builder grew into.
            current = ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
            return current;
        }
    }

    private final TrackingFactory factory = new TrackingFactory();
    /**
     * Starts at 1024 bytes. When it fills, the builder asks the factory for a larger buffer.
     */
    private final FlatBufferBuilder builder = new FlatBufferBuilder(1024, factory);

    public void startTable(int numFields) {
        builder.startTable(numFields);
    }

    public int endTable() {
        return builder.endTable();
    }

    public void addBoolean(int slot, boolean value, boolean defaultValue) {
        builder.addBoolean(slot, value, defaultValue);
    }

    public void addByte(int slot, byte value, int defaultValue) {
        builder.addByte(slot, value, defaultValue);
    }

    public void addShort(int slot, short value, int defaultValue) {
        builder.addShort(slot, value, defaultValue);
    }

    public void addLong(int slot, long value, long defaultValue) {
        builder.addLong(slot, value, defaultValue);
    }

    /** Reference field: offset is a string, table or vector made earlier by this builder. */
    public void addOffset(int slot, int offset, int defaultValue) {
        // Strings, vectors and tables referenced from a table must be created before its
        // startTable. FlatBuffers do not allow nesting.
        builder.addOffset(slot, offset, defaultValue);
    }

    /** Inline int field. */
    public void addInt(int slot, int value, int defaultValue) {
        builder.addInt(slot, value, defaultValue);
    }

    /** Opens a vector of count elements; fill it last to first with addOffset. */
    public void startVector(int elemSize, int count, int alignment) {
        builder.startVector(elemSize, count, alignment);
    }

    /** Pushes one vector element: a reference to a string or table made earlier. */
    public void addOffset(int offset) {
        builder.addOffset(offset);
    }

    public int endVector() {
        return builder.endVector();
    }

    /** A null string gives 0, which the adders leave out as the default (read back as absent). */
    public int createString(String s) {
        return s == null ? 0 : builder.createString(s);
    }

    public void finish(int rootTable) {
        builder.finish(rootTable);
    }

    /**
     * The backing buffer, positioned at the first written byte; getLength bytes follow. Unlike
     * dataBuffer() this also works before finish (an empty builder gives a length of 0).
     */
    public ByteBuffer getBuffer() {
        ByteBuffer buffer = factory.current;
        // FlatBuffers are written from the end backwards. With capacity 1024 and offset 100, the
        // data starts at position 924.
        buffer.position(buffer.capacity() - builder.offset());
        return buffer;
    }

    /** Number of bytes written so far. */
    public int getLength() {
        // offset() counts bytes from the buffer's end, so it is also the written length.
        return builder.offset();
    }
}
