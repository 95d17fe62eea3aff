// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAdRevenueListener (ad SDK, not served by any
// registry): called when an ad's impression is paid.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
