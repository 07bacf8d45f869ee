package app.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Digests of whole files.
 */
public final class FileDigest {

    private FileDigest() {
    }

    /**
     * The digest of the file's bytes with the given algorithm, e.g. "MD5"; null if the file can't
     * be read or the algorithm is unknown.
     */
    public static byte[] digest(String algorithm, File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // Read in 8 KB pieces, so a large file is never held in memory whole.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }
}
