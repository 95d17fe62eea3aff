// Part of the AppLovin MAX stand-in (ad SDK, not served by any registry): the ad that every stand-in
// ad object serves. It comes from no network, costs nothing and shows nothing; its callbacks are
// posted to the main thread, as the real SDK reports them.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;

final class StandInAd implements MaxAd {
    static final String NETWORK = "AppLovin";
    /** MAX's code for showing a fullscreen ad that is not loaded. */
    static final int NOT_READY = -24;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final MaxAdFormat format;
    private final String adUnitId;

    StandInAd(MaxAdFormat format, String adUnitId) {
        this.format = format;
        this.adUnitId = adUnitId;
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return NETWORK;
    }

    @Override
    public String getNetworkPlacement() {
        return adUnitId;
    }

    @Override
    public double getRevenue() {
        return 0.0;
    }

    static final class Error implements MaxError {
        private final int code;

        Error(int code) {
            this.code = code;
        }

        @Override
        public int getCode() {
            return code;
        }
    }

    static final class Reward implements MaxReward {
    }
}
