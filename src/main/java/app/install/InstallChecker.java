/*
 * Both checks return fixed values whatever they are given: isBlocked is always false, and
 * checkInstallable is always true without using its callback. InstallCallback declares no methods.
 */
package app.install;

import android.content.Context;

public class InstallChecker {

  public static boolean isBlocked(String archivePath) {
    return false;
  }

  public static boolean checkInstallable(Context context, String packageName, String archivePath,
                                         InstallCallback callback) {
    return true;
  }

  public interface InstallCallback {

  }
}
