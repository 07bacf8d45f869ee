/*
 * Pairs two byte arrays; writeReport stores only the first to disk.
 */
package crash.report;

public class BytePair {
    public final byte[] first;
    public final byte[] second;

    public BytePair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }
}
