package app.billing

/**
 * What the promo engine asks of the app's billing: whether the user holds a subscription, which
 * decides the campaigns aimed at subscribers or at non-subscribers.
 */
interface Auth {
    fun hasSubscription(): Boolean
}
