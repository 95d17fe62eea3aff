package app.promo2

import app.prefs.PrefFactory
import app.prefs.PrefProperty
import app.promos.AnalyticsEvent
import app.promos.PromoEvent
import config.MelroTec
import promo.presenter.BasePromo

/*
 * The names the promo controller reads a promo and its stored counters by.
 */

internal val BasePromo<*>.rules get() = getRules()

internal val BasePromo<*>.campaignName get() = getCampaignName()

internal val BasePromo<*>.promoType get() = getPromoType()

/** The priority a promo competes with when several match one event. */
internal val BasePromo<*>.priority get() = config.priority

/** The trackers that place a promo on events. */
internal val MelroTec.eventTrackers get() = promoHandlers

internal fun MelroTec.promoName(): String = campaignSlug

/** How many times an event was tracked. */
internal fun PrefFactory.forEvent(event: AnalyticsEvent): PrefProperty<Int> = createIntHolder("event_count_${event.name}")

/** The stored value of an engine event (the days since the app's storage was reset, for OnDay). */
internal fun PrefFactory.forPromoEvent(event: PromoEvent): PrefProperty<Int> = createIntHolder("event_count_${event.eventName}")

/** The version code the promo limits were last reset for. */
internal fun PrefFactory.appVersion(): PrefProperty<Int> = createIntHolder("promo_app_version_code")

internal fun BasePromo<*>.setActionListener(listener: app.promo4.PromoTracker) {
    actionListener = listener
}

internal fun BasePromo<*>.setInterceptor(promoInterceptor: interceptor.PromoInterceptor) {
    interceptor = promoInterceptor
}
