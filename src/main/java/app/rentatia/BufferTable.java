package app.rentatia;

import com.google.flatbuffers.FlatBufferBuilder;

/** Builder of the app/rentatia FlatBuffers: the real flatbuffers-java builder under the names its writers call. */
public class BufferTable extends FlatBufferBuilder {

    public void startObject(int numFields) {
        startTable(numFields);
    }

    public int endObject() {
        return endTable();
    }

    public void addBool(int slot, boolean value, boolean defaultValue) {
        addBoolean(slot, value, defaultValue);
    }
}
