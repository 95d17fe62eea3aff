/*
 * Narrows PromoController to three operations implementers must supply: resetEventFilter,
 * registerPromoInterceptor and setEventFilter get default bodies that forward to refresh,
 * setInterceptor and applyFilter.
 */
package app.promo2

import com.dradario.custompromos.promos.promo.PromoType
import app.eventfilter.EventFilter
import interceptor.PromoInterceptor
import promo.presenter.BasePromo
import app.promos.PromoEventListener
import io.reactivex.Observable
import segment.UserSegment

interface PromoManager : PromoController {

    override val promos: Observable<List<UserSegment>>

    fun refresh()

    fun setInterceptor(promoType: PromoType, interceptor: PromoInterceptor)

    override fun getEventParamsFor(eventName: String): Observable<List<BasePromo<*>>>

    fun applyFilter(filter: EventFilter)

    /**
     * Resetting the filter does not clear a stored filter here; it triggers a full refresh
     * instead.
     */
    override fun resetEventFilter() = refresh()

    override fun registerPromoInterceptor(promoType: PromoType, interceptor: PromoInterceptor) = setInterceptor(promoType, interceptor)

    override fun setEventFilter(filter: EventFilter) = applyFilter(filter)
}
