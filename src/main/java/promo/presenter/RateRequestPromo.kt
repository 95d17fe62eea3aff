package promo.presenter

import android.app.Activity
import logging.Logger
import promo.RatePromo

/**
 * A rate request. The app's rate-us interceptor shows it; a rate request that nothing intercepted
 * is logged and fails.
 */
internal class RateRequestPromo(
    instance: RatePromo,
    id: String,
    private val logger: Logger,
) : BasePromo<RatePromo>(instance, id) {

    override fun show(activity: Activity) {
        logger.warn(TAG, "Rate request campaign wasn't intercepted and failed to show. Campaign name: '" + config.campaignName + "'.")
        notifyFailed()
    }

    companion object {
        private const val TAG = "RateRequestPromo"
    }
}
