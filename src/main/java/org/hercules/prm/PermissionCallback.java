/*
 * Hears which of the asked permissions were granted, or which were denied.
 */
package org.hercules.prm;

public interface PermissionCallback {
    void onGranted(String[] permissions);

    void onDenied(String[] permissions);
}
