package app.device;

/** The package helpers under the name this caller uses: see app.device.AppInfo. */
public class PackageUtils extends app.device.AppInfo {
}
