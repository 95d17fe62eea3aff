// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxInterstitialAd (ad SDK, not served by any
// registry): loadAd makes it ready; showAd shows nothing and reports displayed, revenue and hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenStandInAd<MaxAdListener> {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(MaxAdFormat.INTERSTITIAL, adUnitId);
    }
}
