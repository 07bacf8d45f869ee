package org.cloud.library;

/** The options the host hands to CloudManager.init. */
public interface CloudSyncConfig extends CloudOptions {
}
