// Part of the AppLovin MAX stand-in (ad SDK, not served by any registry): what an interstitial and
// a rewarded ad share. loadAd makes the ad ready; showAd shows nothing and reports displayed,
// revenue, and then what the kind of ad does once shown (an interstitial is hidden at once).
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

abstract class FullscreenStandInAd<L extends MaxAdListener> {
    final StandInAd ad;
    L listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    FullscreenStandInAd(MaxAdFormat format, String adUnitId) {
        ad = new StandInAd(format, adUnitId);
    }

    /** Reported after the revenue: by default the ad is hidden at once. */
    void onShown(L listener) {
        listener.onAdHidden(ad);
    }

    public void setListener(L listener) {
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
            if (listener != null) onShown(listener);
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
        revenueListener = null;
    }
}
