package app.storage;

import android.content.Context;

import java.io.File;

/** Where the files that the cloud sync brings are kept: files/cloud/NAME of the app. */
public final class StorageFiles {
    private StorageFiles() {
    }

    public static File getFile(Context context, String name) {
        // Only the path is built; the cloud folder is not created here.
        return new File(new File(context.getFilesDir(), "cloud"), name);
    }
}
