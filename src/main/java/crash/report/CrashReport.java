package crash.report;

import android.content.Context;

import org.zalronor.crash.CrashHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A crash report being built in its own directory: the collectors' items make up the crash log,
 * and the attachments they name go with it. pack gives the zip that is uploaded or saved, and the
 * log itself.
 */
public class CrashReport implements CrashHost {

    /** The report's items and attachment bytes; the items in order form the crash log. */
    public static class LogContent implements KeyValueStore {
        /**
         * Keyed by item key. Putting a key again replaces its line but keeps its first place in
         * the log.
         */
        private final LinkedHashMap<String, String> items = new LinkedHashMap<>();
        /**
         * Filled only by putStream. pack zips only those whose keys were also added with
         * addAttachment.
         */
        private final LinkedHashMap<String, byte[]> attachments = new LinkedHashMap<>();

        /**
         * Reads the stream to its end and keeps the bytes; the stream is not closed here. If
         * reading fails, nothing is stored under the key.
         */
        public void putStream(String attachmentKey, InputStream in) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                attachments.put(attachmentKey, out.toByteArray());
            } catch (IOException ignore) {
            }
        }

        public void putString(String crashLogItemKey, String value) {
            // Each item is one line, e.g. "exception=java.lang.IllegalStateException\n".
            items.put(crashLogItemKey, crashLogItemKey + "=" + value + "\n");
        }

        public void putFile(String crashLogItemKey, File file) throws FileNotFoundException {
            try {
                // The whole file, read as UTF-8, becomes the value.
                putString(crashLogItemKey, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // Any read failure surfaces as FileNotFoundException carrying the path.
                throw new FileNotFoundException(file.getPath());
            }
        }

        /** Written to the log as it is, without the key. */
        public void putRawString(String key, String value) {
            // Shares keys with putString, so reusing a key replaces that item.
            items.put(key, value + "\n");
        }

        public byte[] getBytes(String attachmentKey) {
            return attachments.get(attachmentKey);
        }

        /**
         * Null when nothing was stored under the key.
         */
        public byte[] getAttachment(String attachmentKey) {
            return attachments.get(attachmentKey);
        }

        public byte[] getLog() {
            StringBuilder log = new StringBuilder();
            // Items come out in the order of the first put of each key.
            for (String item : items.values()) {
                log.append(item);
            }
            return log.toString().getBytes(StandardCharsets.UTF_8);
        }
    }

    private final File dir;
    private final LogContent content = new LogContent();
    private final Set<String> attachmentKeys = new LinkedHashSet<>();

    public CrashReport(File dir, Throwable exception) {
        this.dir = dir;
        if (exception != null) {
            // Put first, so the exception class heads the log.
            content.putString("exception", exception.getClass().getName());
        }
    }

    public File getDir() {
        return dir;
    }

    public LogContent getContent() {
        return content;
    }

    @Override
    public KeyValueStore getKeyValueStore() {
        return content;
    }

    @Override
    public void addAttachment(String attachmentKeyInCrashLog, ReportType reportType) {
        // The order of first addition is the zip order. Adding a key twice has no effect.
        attachmentKeys.add(attachmentKeyInCrashLog);
    }

    /** Files put here are kept in the report's directory. */
    @Override
    public FileStore getFileStore() {
        // Captured so the anonymous store writes into this report's directory.
        final File dir = this.dir;
        return new FileStore() {
            public void putFile(String key, File file) throws IOException {
                // The key is the file name inside the directory. Without a replace option, the
                // copy fails if that file already exists.
                Files.copy(file.toPath(), new File(dir, key).toPath());
            }

            public File getFile(String key) {
                return new File(dir, key);
            }
        };
    }

    /** first: the zip of crash.log and the added attachments; second: the crash log. */
    public BytePair pack(Context context) throws IOException {
        byte[] log = content.getLog();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // crash.log is always the first entry.
            out.putNextEntry(new ZipEntry("crash.log"));
            out.write(log);
            for (String key : attachmentKeys) {
                byte[] data = content.getAttachment(key);
                // Keys added without bytes from putStream are left out of the zip.
                if (data != null) {
                    out.putNextEntry(new ZipEntry(key));
                    out.write(data);
                }
            }
        }
        // Taken after the try block because the zip's central directory is written when the stream
        // closes. Bytes taken earlier are not a valid archive.
        return new BytePair(zip.toByteArray(), log);
    }
}
