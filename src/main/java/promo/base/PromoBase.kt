/*
 * Subclasses supply the ad calls. handleAction sends a promo's precache to loadAd, which only logs
 * whether the ad loaded. It sends the promo's impression to showAd, whose click, close and failure
 * callbacks report to the promo's FlowController. Every other action is left unconsumed and goes
 * to the promo's default handling.
 */
package promo.base

import app.promo4.PromoAction
import config.MelroTec
import logging.Logger
import promo.config.InterstitialPromoConfig
import promo.intercept.PromoInterceptor

/**
 * An interceptor that shows an interstitial promo as an ad: the promo's precache loads the ad and
 * its impression shows it; clicks, closes and failures go back to the promo's flow.
 */
abstract class PromoBase(private val logger: Logger) : PromoInterceptor() {

    abstract fun release()

    abstract fun loadAd(
        config: InterstitialPromoConfig,
        onInterstitialLoaded: () -> Unit,
        onInterstitialFailedToLoad: () -> Unit
    )

    abstract fun showAd(
        config: InterstitialPromoConfig,
        onInterstitialClicked: () -> Unit,
        onInterstitialClosed: () -> Unit,
        onInterstitialFailedToShow: () -> Unit
    )

    override fun handleAction(
        promoAction: PromoAction,
        melroTec: MelroTec,
        flowController: FlowController
    ): ActionResult {
        // The ad id comes from the promo's placement_slug param, or else its campaign slug.
        // Precache and impression build it the same way, so they use the same id.
        val config = InterstitialPromoConfig.from(melroTec)
        return when (promoAction) {
            PromoAction.PROMO_PRECACHE -> {
                loadAd(config,
                    { logger.debug(TAG, "Interstitial '${config.id}' loaded") },
                    { logger.debug(TAG, "Interstitial '${config.id}' failed to load") })
                ActionResult.ACTION_CONSUMED
            }
            PromoAction.PROMO_IMPRESSION -> {
                // These reports pass through FlowController, so they are dropped while it is
                // paused.
                showAd(config, flowController::onClicked, flowController::onClosed, flowController::onFailed)
                ActionResult.ACTION_CONSUMED
            }
            else -> ActionResult.ACTION_NOT_CONSUMED
        }
    }

    companion object {
        private const val TAG = "PromoBase"
    }
}
