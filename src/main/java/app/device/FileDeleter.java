package app.device;

import java.io.File;
import java.io.IOException;

public final class FileDeleter {
    private FileDeleter() {
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void delete(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }
}
