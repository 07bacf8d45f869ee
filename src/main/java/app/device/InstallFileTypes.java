package app.device;

/**
 * What an installable package file is to the system.
 */
public final class InstallFileTypes {

    private InstallFileTypes() {
    }

    public static String mimeType() {
        return "application/vnd.android.package-archive";
    }

    /**
     * Prefix of a file path that makes it a uri.
     */
    public static String uriPrefix() {
        return "file://";
    }
}
