// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxRewardedAd (ad SDK, not served by any
// registry): one instance per ad unit; loadAd makes it ready; showAd shows nothing and reports
// displayed and revenue, then the video stays on screen. No reward is given unless a test's own
// call completes the video (completeVideo); dismiss closes it without a reward.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenStandInAd<MaxRewardedAdListener> {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();
    private static MaxRewardedAd showing;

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

    /** The rewarded video now on screen, or null. */
    public static synchronized MaxRewardedAd getShowing() {
        return showing;
    }

    @Override
    void onShown(MaxRewardedAdListener listener) {
        listener.onRewardedVideoStarted(ad);
        synchronized (MaxRewardedAd.class) {
            showing = this;
        }
    }

    /** A test's call: the user watched the video to its end, so it rewards and closes. */
    public void completeVideo() {
        if (!leaveScreen()) return;
        if (listener != null) listener.onRewardedVideoCompleted(ad);
        if (listener != null) listener.onUserRewarded(ad, new StandInAd.Reward());
        if (listener != null) listener.onAdHidden(ad);
    }

    /** The user closed the video before its end: no reward. */
    public void dismiss() {
        if (!leaveScreen()) return;
        if (listener != null) listener.onAdHidden(ad);
    }

    private boolean leaveScreen() {
        synchronized (MaxRewardedAd.class) {
            if (showing != this) return false;
            showing = null;
            return true;
        }
    }
}
