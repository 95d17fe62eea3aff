package app.promos

/**
 * The events the promo engine tracks by itself; campaigns place promos on them by name like on
 * the app's own events.
 */
object PromoConstants {

    enum class DefaultEvents(val eventName: String) {
        OnLaunch("app_launch"),
        OnEnterForeground("app_foreground"),
        OnEnterBackground("app_background"),
        OnDay("app_day");

        fun obtain(): AnalyticsEvent = AnalyticsEvent.create(eventName)
    }
}

typealias PromoEvent = PromoConstants.DefaultEvents
