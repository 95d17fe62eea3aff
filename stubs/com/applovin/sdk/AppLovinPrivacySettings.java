// Stand-in for AppLovin's com.applovin.sdk.AppLovinPrivacySettings (ad SDK, not served by any
// registry): keeps the consent flags it is given, so a run or a test can read them.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static boolean hasUserConsent;
    private static boolean doNotSell;

    public static void setHasUserConsent(boolean value, Context context) {
        hasUserConsent = value;
    }

    public static boolean hasUserConsent(Context context) {
        return hasUserConsent;
    }

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
    }

    public static boolean isDoNotSell(Context context) {
        return doNotSell;
    }
}
