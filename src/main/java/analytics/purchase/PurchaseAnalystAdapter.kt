/*
 * Lets a PurchaseAnalyst serve as an EventTracker. Each tracker call converts the InAppProduct
 * with mapToPurchaseAnalystProduct and forwards the source and extra parameters to one
 * PurchaseAnalyst method. logEventWithValue also passes its fail reason. The pairing of each
 * tracker call with its PurchaseAnalyst method is fixed in the bodies below. flush is the only
 * call that carries no product.
 */
package analytics.purchase

import app.analytics6.EventTracker
import app.billing.api.InAppProduct
import purchase.PurchaseAnalyst

class PurchaseAnalystAdapter(
    private val analyst: PurchaseAnalyst
) : EventTracker {
    override fun flush() {
        analyst.logSubscriptionActivated()
    }

    /**
     * extraParams may be null and is forwarded as is; the product is converted anew on every call,
     * with no caching.
     */
    override fun logEvent(iaProduct: InAppProduct, source: String, extraParams: Map<String, String>?,
    ) {
        analyst.logFakePurchase(iaProduct.mapToPurchaseAnalystProduct(), source, extraParams)
    }

    /**
     * failReason passes through unchanged, placed between source and extraParams.
     */
    override fun logEventWithValue(iaProduct: InAppProduct, source: String, failReason: String, extraParams: Map<String, String>?) {
        analyst.logPurchaseFailed(iaProduct.mapToPurchaseAnalystProduct(), source, failReason, extraParams)
    }

    override fun logImpression(iaProduct: InAppProduct, source: String, extraParams: Map<String, String>?,
    ) {
        analyst.logPurchaseAcknowledgeStarted(iaProduct.mapToPurchaseAnalystProduct(), source, extraParams)
    }

    override fun logClick(iaProduct: InAppProduct, source: String, extraParams: Map<String, String>?,
    ) {
        analyst.logPurchaseCancelled(iaProduct.mapToPurchaseAnalystProduct(), source, extraParams)
    }

    override fun logPurchase(iaProduct: InAppProduct, source: String, extraParams: Map<String, String>?,
    ) {
        analyst.logPurchaseStarted(iaProduct.mapToPurchaseAnalystProduct(), source, extraParams)
    }

    override fun logError(iaProduct: InAppProduct, source: String, extraParams: Map<String, String>?,
    ) {
        analyst.logPurchaseCompleted(iaProduct.mapToPurchaseAnalystProduct(), source, extraParams)
    }
}
