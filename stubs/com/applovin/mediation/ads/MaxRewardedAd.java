// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxRewardedAd (ad SDK, not served by any
// registry): one instance per ad unit; loadAd makes it ready; showAd shows nothing and reports
// displayed, revenue, the reward and hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final StandInAd ad;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        ad = new StandInAd(MaxAdFormat.REWARDED, adUnitId);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd instance = INSTANCES.get(adUnitId);
        if (instance == null) {
            instance = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, instance);
        }
        return instance;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        StandInAd.post(() -> {
            ready = true;
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public void showAd() {
        if (!ready) {
            StandInAd.post(() -> {
                if (listener != null) listener.onAdDisplayFailed(ad, new StandInAd.Error(StandInAd.NOT_READY));
            });
            return;
        }
        ready = false;
        StandInAd.post(() -> {
            if (listener != null) listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            if (listener != null) listener.onUserRewarded(ad, new StandInAd.Reward());
            if (listener != null) listener.onAdHidden(ad);
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
        revenueListener = null;
    }
}
