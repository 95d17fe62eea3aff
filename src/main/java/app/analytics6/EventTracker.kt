package app.analytics6

import app.billing.api.InAppProduct

/**
 * Contract class for logging events.
 */
interface EventTracker {

    /**
     * Every log method takes the product first and an optional args map that defaults to null.
     */
    fun flush()

    /**
     * Logs event in a plain form.
     * Use other overloads to log more specific events,
     * but use this overload as a base
     */
    fun logEvent(
        product: InAppProduct,
        event: String,
        args: Map<String, String>? = null
    )

    /**
     * The same as [logEvent] but with additional attribute [value]
     *
     * @param value: The item of the object.
     */
    fun logEventWithValue(
        product: InAppProduct,
        event: String,
        value: String,
        args: Map<String, String>? = null
    )

    /**
     * The most specific event for impression
     */
    fun logImpression(
        product: InAppProduct,
        event: String,
        args: Map<String, String>? = null
    )

    /**
     * The most specific event for clicks
     */
    fun logClick(
        product: InAppProduct,
        event: String,
        args: Map<String, String>? = null
    )

    /**
     * The most specific event for logging purchase
     */
    fun logPurchase(
        product: InAppProduct,
        event: String,
        args: Map<String, String>? = null
    )

    /**
     * The most specific event for logging error
     */
    fun logError(
        product: InAppProduct,
        error: String,
        args: Map<String, String>? = null
    )

}
