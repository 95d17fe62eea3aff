package config

import app.events2.EventTracker
import app.promo.limit.PromoHandler
import com.dradario.custompromos.promos.promo.PromoType

/**
 * What every promo config has in common, as BasePromo fills it from its campaign: the kind, the
 * campaign slug, the event trackers that trigger it, its limit handlers, its priority and the
 * analytics params.
 */
interface MelroTec {
    val promoType: PromoType
    val campaignSlug: String
    val promoHandlers: List<EventTracker>
    val limitHandlers: List<PromoHandler>
    val priority: Int
    val params: Map<String, String>

    /** The params, with those of the event that shows the promo put in before it shows. */
    fun params(): MutableMap<String, String>
}
