// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAdViewAdListener (ad SDK, not served by any
// registry): the banner view's callbacks.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
