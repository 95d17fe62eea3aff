// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdkConfiguration (ad SDK, not served by any
// registry): what initialisation reports; the country is the device's.
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {
    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
