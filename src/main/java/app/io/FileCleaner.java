package app.io;

import java.io.File;

public final class FileCleaner {
    private FileCleaner() {
    }

    /** Makes room for a new file: its folder exists and nothing stale is at its path. */
    public static void prepareFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // A failed mkdirs is not reported; the later write fails instead.
            parent.mkdirs();
        }
        // Only a regular file is removed; a directory at the path is left in place.
        if (file.isFile()) {
            file.delete();
        }
    }
}
