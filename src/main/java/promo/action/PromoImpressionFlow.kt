/*
 * Reports an impression to the flow controller when the action is PROMO_IMPRESSION, and returns
 * ACTION_CONSUMED for every action, including all others.
 */
package promo.action

import app.promo4.PromoAction
import promo.config.PromoConfig
import promo.intercept.PromoInterceptor

class PromoImpressionFlow : PromoInterceptor() {

    override fun handleAction(
        promoAction: PromoAction,
        melroTec: PromoConfig,
        flowController: PromoInterceptor.FlowController
    ): PromoInterceptor.ActionResult {
        if (promoAction == PromoAction.PROMO_IMPRESSION) {
            flowController.onImpression()
        }
        return PromoInterceptor.ActionResult.ACTION_CONSUMED
    }
}
