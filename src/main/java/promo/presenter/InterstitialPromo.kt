/*
 * Interstitial promo that cannot display itself: show logs the campaign name and reports failure,
 * so display relies on an interceptor. hasMatchingRule checks the config's rules against an event.
 * closeInterstitial reports the precache action.
 */
package promo.presenter

import android.app.Activity
import app.promos.AnalyticsEvent
import logging.Logger
import prefs.PrefProperty
import promo.InterstitialMelroTec

internal open class InterstitialPromo(
    config: InterstitialMelroTec,
    relatedCampaignId: String,
    private val logger: Logger,
) : BasePromo<InterstitialMelroTec>(config, relatedCampaignId) {

    override fun show(activity: Activity) {
        logger.warn(
            TAG,
            "Interstitial campaign wasn't intercepted and failed to show. Campaign name: '" + config.campaignName + "'."
        )
        notifyFailed()
    }

    fun closeInterstitial() {
        notifyCompleted()
    }

    /**
     * Returns true at the first rule that accepts the event at the counter's current step; if
     * there are no rules, it returns false.
     */
    fun hasMatchingRule(
        event: AnalyticsEvent,
        eventCounter: PrefProperty<Int>,
    ): Boolean {
        val preCacheStep = config.preCacheStep
        val lastEventSendStepNum = eventCounter.value
        for (rule in getRules()) {
            if (rule.shouldSendEventAtStep(event.name, event.params, lastEventSendStepNum, preCacheStep)) {
                return true
            }
        }
        return false
    }

    companion object {
        private const val TAG = "InterstitialPromo"
    }
}
