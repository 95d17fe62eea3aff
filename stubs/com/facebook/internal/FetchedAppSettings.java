// Stand-in for the Facebook SDK's FetchedAppSettings (com.facebook.android:facebook-core).
package com.facebook.internal;

/**
 * The SDK's class holds more settings.
 */
public class FetchedAppSettings {
    private final String restrictiveDataSetting;

    public FetchedAppSettings(String restrictiveDataSetting) {
        this.restrictiveDataSetting = restrictiveDataSetting;
    }

    public String getRestrictiveDataSetting() {
        return restrictiveDataSetting;
    }
}
