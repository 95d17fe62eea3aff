/*
 * Turns promo user actions into analytics events, each carrying the promo's own params plus the
 * device time. Actions missing from the lookup map send nothing.
 */
package analytics7

import analytics6.AnalyticsSink
import app.promo4.PromoAction
import config.MelroTec

class PromoEventTracker(private val analyticsSender: AnalyticsSink) {

    /**
     * PROMO_CANCELED is reported under the event name PROMO_CLOSED.
     */
    private val actionNames = mapOf(
        PromoAction.PROMO_IMPRESSION to ACTION_IMPRESSION,
        PromoAction.PROMO_CLICKED to ACTION_CLICK,
        PromoAction.PROMO_CANCELED to ACTION_CLOSE
    )

    fun trackPromoAction(
        promoAction: PromoAction,
        melroTec: MelroTec
    ) {
        actionNames[promoAction]?.let { actionName ->
            analyticsSender.sendEvent(actionName, buildParams(melroTec))
        }
    }

    /**
     * device_time is put after the promo params, so it overwrites any device_time key they carry.
     * Its value is epoch milliseconds as a decimal string.
     */
    fun buildParams(melroTec: MelroTec) = LinkedHashMap<String, String>().apply {
        putAll(melroTec.params)
        put(Param.DEVICE_TIME, System.currentTimeMillis().toString())
    }

    companion object {

        private const val ACTION_IMPRESSION = "PROMO_IMPRESSION"
        private const val ACTION_CLICK = "PROMO_CLICKED"
        private const val ACTION_CLOSE = "PROMO_CLOSED"

        private object Param {

            const val DEVICE_TIME = "device_time"
        }
    }
}
