/*
 * Holds the device's Android API level, parsed once from Build.VERSION.SDK.
 */
package app.sdk;

public class SdkVersion {
	public static final int sdkVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
}
