package app.promo2

import app.eventfilter.EventFilter
import app.promos.PromoEventListener
import com.dradario.custompromos.promos.promo.PromoType
import interceptor.PromoInterceptor
import io.reactivex.Observable
import promo.presenter.BasePromo
import segment.UserSegment

/**
 * The promo engine as the app drives it: events in, interceptors and the event filter set, the
 * user's segments and an event's promos read.
 */
interface PromoController : PromoEventListener {

    val promos: Observable<List<UserSegment>>

    fun resetEventFilter()

    fun registerPromoInterceptor(promoType: PromoType, interceptor: PromoInterceptor)

    fun getEventParamsFor(eventName: String): Observable<List<BasePromo<*>>>

    fun setEventFilter(filter: EventFilter)
}
