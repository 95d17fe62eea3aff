/*
 * Adapts an InterstitialAdManager to PromoBase's load and show callbacks for interstitial promos.
 * loadAd and showAd each pass the config id to the manager along with a new AdListener. That
 * listener forwards only the events that belong to its phase to the caller's lambdas and ignores
 * the rest. No state is kept, so release has nothing to free.
 */
package ads.promo

import logging.Logger
import promo.base.PromoBase
import promo.config.InterstitialPromoConfig

/**
 * Internal logic of promo
 */
class InterstitialPromo(
    private val interstitialAdManager: InterstitialAdManager,
    logger: Logger
) : PromoBase(logger) {
    /**
     * call during release time
     */
    override fun release() {
        //nothing
    }

    /**
     * call to load the interstitial
     */
    override fun loadAd(
        config: InterstitialPromoConfig,
        onInterstitialLoaded: () -> Unit,
        onInterstitialFailedToLoad: () -> Unit
    ) {
        // This listener forwards only load success and load failure; its click, close and show
        // events are dropped.
        interstitialAdManager.loadInterstitial(
            config.id, object : AdListener {
                override fun onAdClicked() {
                    //nothing
                }

                override fun onAdClosed() {
                    //nothing
                }

                override fun onAdFailedToLoad() {
                    onInterstitialFailedToLoad.invoke()
                }

                override fun onAdShowFailed() {
                    //nothing
                }

                override fun onAdDisplayFailed() {
                    //nothing
                }

                override fun onAdLoaded() {
                    onInterstitialLoaded.invoke()
                }

            }
        )
    }

    /**
     * call when promo need to be displayed
     */
    override fun showAd(
        config: InterstitialPromoConfig,
        onInterstitialClicked: () -> Unit,
        onInterstitialClosed: () -> Unit,
        onInterstitialFailedToShow: () -> Unit
    ) {
        // onAdShowFailed and onAdDisplayFailed both go to the single failure callback, so the
        // caller cannot tell them apart; load events from this listener are ignored.
        interstitialAdManager.showInterstitial(
            config.id, object : AdListener {
                override fun onAdClicked() {
                    onInterstitialClicked.invoke()
                }

                override fun onAdClosed() {
                    onInterstitialClosed.invoke()
                }

                override fun onAdFailedToLoad() {
                    //nothing
                }

                override fun onAdShowFailed() {
                    onInterstitialFailedToShow.invoke()
                }

                override fun onAdDisplayFailed() {
                    onInterstitialFailedToShow.invoke()
                }

                override fun onAdLoaded() {
                    //nothing
                }

            }
        )
    }

}
