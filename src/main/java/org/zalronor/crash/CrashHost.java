/*
 * Declares storage for crash data: a key-value store that takes strings, raw strings, streams and
 * files and returns stored bytes, a file store keyed by name, and registration of stored items as
 * attachments for a chosen ReportType. Every part extends Serializable.
 */
package org.zalronor.crash;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public interface CrashHost extends Serializable {

  enum ReportType {
    STACK,
    REPORT,
    BOTH,
    ANY,
  }
  
  interface KeyValueStore extends Serializable {
    void putStream(String attachmentKey, InputStream in);

    void putString(String crashLogItemKey, String value);

    void putFile(String crashLogItemKey, File file) throws FileNotFoundException;

    void putRawString(String key, String value);
    
    byte[] getBytes(String attachmentKey);
  }

  KeyValueStore getKeyValueStore();

  void addAttachment(String attachmentKeyInCrashLog, ReportType reportType);

  interface FileStore extends Serializable {
    void putFile(String key, File file) throws IOException;

    File getFile(String key);
  }

  FileStore getFileStore();
}
