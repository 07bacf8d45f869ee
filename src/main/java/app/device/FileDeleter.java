package app.device;

import java.io.File;
import java.io.IOException;

public final class FileDeleter {
    /** Kept by the cloud sync (SyncManager) while it runs. */
    public interface Listener {
    }

    private static final java.util.List<Listener> listeners = new java.util.concurrent.CopyOnWriteArrayList<Listener>();

    private FileDeleter() {
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void delete(File file) throws IOException {
        // listFiles is null for a plain file or an unreadable folder, so a file goes straight to
        // its own delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // A file already gone counts as deleted. On failure this throws, and any children already
        // removed stay removed.
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }
}
