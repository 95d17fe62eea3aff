// Stand-in for the AppsFlyer ad-revenue connector's AppsFlyerAdNetworkEventType (com.appsflyer:adrevenue).
package com.appsflyer.adrevenue.adnetworks;

public enum AppsFlyerAdNetworkEventType {
    BANNER, INTERSTITIAL, REWARDED, NATIVE
}
