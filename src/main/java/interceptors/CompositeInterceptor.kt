package interceptors

import app.promo4.PromoAction
import config.MelroTec
import promo.intercept.PromoInterceptor

/**
 * Hands each promo action to the interceptors added to it, in order; the first that consumes it
 * ends the round.
 */
class CompositeInterceptor : PromoInterceptor() {

    private val interceptors = mutableListOf<PromoInterceptor>()

    fun add(interceptor: PromoInterceptor) {
        interceptors.add(interceptor)
    }

    fun remove(interceptor: PromoInterceptor) {
        interceptors.remove(interceptor)
    }

    override fun handleAction(promoAction: PromoAction, melroTec: MelroTec, flowController: FlowController): ActionResult {
        for (interceptor in interceptors.toList()) {
            if (interceptor.intercept(promoAction, melroTec, flowController).handled) {
                return ActionResult.ACTION_CONSUMED
            }
        }
        return ActionResult.ACTION_NOT_CONSUMED
    }
}
