package app.device;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads a native library by its short name ("du" for libdu.so), once per process. A library that
 * can't be found or linked is not an error: load returns false and the caller goes on.
 */
public final class NativeLoader {

    /**
     * Only names that loaded are kept. Access is guarded by the class lock, since load is
     * synchronized.
     */
    private static final Set<String> loaded = new HashSet<String>();

    private NativeLoader() {
    }

    public static synchronized boolean load(Context context, String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        if (loaded.contains(name)) {
            return true;
        }
        // Throwable is caught because a failed load throws UnsatisfiedLinkError, an Error and not
        // an Exception.
        try {
            System.loadLibrary(name);
            loaded.add(name);
            return true;
        } catch (Throwable e) {
            // not on the library path; try the app's own native library folder
        }
        if (context != null && context.getApplicationInfo() != null
                && context.getApplicationInfo().nativeLibraryDir != null) {
            // mapLibraryName turns "du" into "libdu.so" on Android.
            File file = new File(context.getApplicationInfo().nativeLibraryDir, System.mapLibraryName(name));
            if (file.isFile()) {
                try {
                    System.load(file.getAbsolutePath());
                    loaded.add(name);
                    return true;
                } catch (Throwable e) {
                    // present but not loadable here
                }
            }
        }
        // Failed names are not remembered, so every later call tries both paths again.
        return false;
    }
}
