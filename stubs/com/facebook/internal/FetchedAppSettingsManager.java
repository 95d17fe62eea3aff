// Stand-in for the Facebook SDK's FetchedAppSettingsManager (com.facebook.android:facebook-core).
// App settings come from Facebook's servers, which are not reached here: none were fetched, so the
// query answers null, as the SDK does before its first fetch.
package com.facebook.internal;

public final class FetchedAppSettingsManager {
    private FetchedAppSettingsManager() {
    }

    public static FetchedAppSettings queryAppSettings(String applicationId, boolean forceRequery) {
        return null;
    }
}
