/*
 * Pairs a one-byte tag with a byte array; the array is stored as given, not copied.
 */
package app.request;

/**
 * 带标签的字节数组
 */
public class TaggedBytes {
    public final byte[] data;
    public final byte tag;

    public TaggedBytes(byte tag, byte[] data) {
        this.tag = tag;
        this.data = data;
    }

    @Override
    public String toString() {
        return "";
    }
}
