/*
 * Contract for remembering one trial subscription SKU and its trial end time.
 */
package app.billing.api

interface ActiveSubscriptionStorage {
    fun save(sku: String, trialPeriod: Long)

    fun getSku(): String?

    fun getTrialEndTime(): Long

    fun clear()
}
