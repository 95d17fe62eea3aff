// Part of the AppLovin MAX stand-in (ad SDK, not served by any registry): what an interstitial and
// a rewarded ad share. loadAd makes the ad ready; showAd shows nothing and reports displayed,
// revenue, what the kind of ad adds, and hidden.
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

    /** Reported after the revenue and before hidden. */
    void onShown(L listener) {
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
            if (listener != null) listener.onAdHidden(ad);
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
        revenueListener = null;
    }
}
