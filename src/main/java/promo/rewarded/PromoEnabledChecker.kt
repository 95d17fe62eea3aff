/*
 * Reports whether an event's first params list resolves to a custom promo; if there is no emission
 * or an error occurs, the result is false.
 */
package promo.rewarded

import io.reactivex.Single
import app.loading.ConfigHelper
import promo.presenter.BasePromo
import promo.presenter.CustomPromo
import ui.handlers.Handler

class PromoEnabledChecker(private val configHelper: ConfigHelper) :
    Handler<String, Single<Boolean>> {

    override fun handle(input: String): Single<Boolean> {
        val promos = configHelper.getEventParamsFor(input).firstOrError()
        return promos
            .map { it.toPromoName() != null }
            .onErrorReturn { false }
    }

    private fun List<BasePromo<*>>.toPromoName(): PromoName? {
        // Only the last promo counts: [other, CustomPromo] gives true, while [CustomPromo, other]
        // or an empty list gives false.
        return lastOrNull()
            ?.takeIf { it is CustomPromo }
            ?.let { PromoName((it as CustomPromo).getCampaignName()) }
    }
}
