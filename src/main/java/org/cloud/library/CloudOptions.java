package org.cloud.library;

/** Where the cloud sync fetches from. */
public interface CloudOptions {
    /**
     * The attribute sync and the file sync post to these separate URLs.
     */
    String getFileSyncUrl();

    String getAttributeSyncUrl();
}
