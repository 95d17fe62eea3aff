// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxAdView (ad SDK, not served by any
// registry): an empty grey banner view; loadAd reports loaded and the impression's revenue.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final StandInAd ad;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean destroyed;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        ad = new StandInAd(MaxAdFormat.BANNER, adUnitId);
        setBackgroundColor(0xFF9E9E9E);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        StandInAd.post(() -> {
            if (destroyed) return;
            if (listener != null) listener.onAdLoaded(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }

    /** The banner stops reloading itself; kept so a test can read it. */
    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public boolean isAutoRefreshing() {
        return autoRefresh;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        revenueListener = null;
    }
}
