package app.ads4

import ads.Advt
import ads.AdvtError
import analytics.Analyst

/**
 * Logs an ad that failed to load under an event named after its creative type
 * ("rewarded_load_failed", "interstitial_load_failed", ...), with the error and the network.
 */
class CreativeTypeSwitchMap(private val analyst: Analyst) {

    fun logLoadFailure(advt: Advt, error: AdvtError) {
        analyst.logEvent(
            advt.type.typeName + "_load_failed",
            mapOf(
                "error" to error.message,
                "network" to (advt.providerName ?: "")
            )
        )
    }
}
