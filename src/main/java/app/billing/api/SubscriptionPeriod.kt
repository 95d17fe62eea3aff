/*
 * Describes a subscription length as separate year, month and day counts.
 */
package app.billing.api

interface SubscriptionPeriod {
    fun years(): Int
    fun months(): Int
    fun days(): Int
}
