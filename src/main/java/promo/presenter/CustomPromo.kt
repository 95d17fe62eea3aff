/*
 * Custom campaigns can be displayed only by an interceptor that handles the open action. If one
 * reaches show, it logs the campaign name and id and reports failure.
 */
package promo.presenter

import android.app.Activity
import logging.Logger
import promo.CustomMelroTec

internal class CustomPromo(
    config: CustomMelroTec,
    relatedCampaignId: String,
    private val logger: Logger,
) : BasePromo<CustomMelroTec>(config, relatedCampaignId) {

    override fun show(activity: Activity) {
        logger.warn(
            TAG,
            "Custom campaign wasn't intercepted and failed to show."
                    + " Campaign name: '" + config.campaignName
                    + "', custom type: '" + config.campaignId + "'."
        )
        notifyFailed()
    }

    companion object {
        private const val TAG = "CustomPromo"
    }
}
