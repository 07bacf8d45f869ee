/*
 * Holds one public, non-final static string naming the SDK.
 */
package app.gamecenter.config;

public class SdkInfo {
    public static String sdkName = "gamecenter_sdk";
}
