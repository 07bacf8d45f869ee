package app.device;

/**
 * A cache of byte buffers of one size.
 */
public final class BufferCache {

    /**
     * Fixed at construction. It is the size of every buffer here.
     */
    private final int bufferSize;

    public BufferCache(int bufferSize) {
        this.bufferSize = bufferSize;
    }
}
