package app.buffer;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * Builder of the app/encode FlatBuffers tables: the real flatbuffers-java FlatBufferBuilder under
 * this package's name. The adders keep the library's meaning (addOffset stores a reference,
 * addInt an inline int).
 */
public class BufferTable extends FlatBufferBuilder {
}
