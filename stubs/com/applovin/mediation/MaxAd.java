// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAd (ad SDK, not served by any registry):
// the ad that a callback reports, with the fields the app reads.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    double getRevenue();
}
