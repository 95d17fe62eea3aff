package app.billing

import app.billing2.BillingManager
import com.android.billingclient.api.BillingClient

/**
 * Runs a callback once the purchase history of both in-app and subscription products has been queried.
 */
internal class CompletionGate(
    private val billingManager: BillingManager
) {
    /**
     * These flags belong to this instance and are never reset, so each gate serves a single
     * whenFinished call.
     */
    private var inappDone = false
    private var subsDone = false

    private fun runIfBothDone(onDone: () -> Unit) {
        if (inappDone && subsDone) onDone()
    }

    /**
     * Both queries are sent at once, and onFinished runs from whichever callback arrives second.
     */
    fun whenFinished(onFinished: () -> Unit) {
        billingManager.queryPurchaseHistory(BillingClient.ProductType.INAPP) {
            inappDone = true
            runIfBothDone(onFinished)
        }
        billingManager.queryPurchaseHistory(BillingClient.ProductType.SUBS) {
            subsDone = true
            runIfBothDone(onFinished)
        }
    }
}
