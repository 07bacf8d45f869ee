package org.cloud.library;

import app.analytics.SyncManager;

/** Entry of the cloud config: init starts the sync once (SyncManager). */
public final class CloudManager {
    public static final CloudManager instance = new CloudManager();

    private CloudManager() {
    }

    public void init(CloudSyncConfig config) {
        // The options' two URLs are what CloudService later posts to.
        SyncManager.init(config);
    }
}
