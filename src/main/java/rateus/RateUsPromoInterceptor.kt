package rateus

import app.promo4.PromoAction
import config.MelroTec
import promo.intercept.PromoInterceptor

/**
 * Shows a rate request campaign's promo as the rate-us popup: on the promo's impression the popup
 * opens, and closing it closes the promo.
 */
class RateUsPromoInterceptor(
    private val popup: RateUsPopup,
    private val listener: RateUsListener
) : PromoInterceptor() {

    override fun handleAction(promoAction: PromoAction, melroTec: MelroTec, flowController: FlowController): ActionResult {
        if (promoAction != PromoAction.PROMO_IMPRESSION) return ActionResult.ACTION_NOT_CONSUMED
        popup.show(listener) { flowController.onClosed() }
        return ActionResult.ACTION_CONSUMED
    }
}
