package app.billing.api

/**
 * Only getDays feeds toMillis; years and months matter only to isEmptyPeriod.
 */
interface SubscriptionPeriod {
    fun getYears(): Int
    fun getMonths(): Int
    fun getDays(): Int
}
