// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxRewardedAd (ad SDK, not served by any
// registry): one instance per ad unit; loadAd makes it ready; showAd shows nothing and reports
// displayed, revenue, the reward and hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenStandInAd<MaxRewardedAdListener> {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(MaxAdFormat.REWARDED, adUnitId);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd instance = INSTANCES.get(adUnitId);
        if (instance == null) {
            instance = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, instance);
        }
        return instance;
    }

    @Override
    void onShown(MaxRewardedAdListener listener) {
        listener.onUserRewarded(ad, new StandInAd.Reward());
    }
}
