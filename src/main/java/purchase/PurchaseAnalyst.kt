package purchase

import analytics.Analyst

/**
 * Purchase logging on top of [Analyst]. Each purchase method chooses a subscription or in-app
 * event name from the product.
 */
interface PurchaseAnalyst : Analyst {
    fun logPurchaseStarted(
        product: PurchaseProduct,
        source: String,
        extraParams: Map<String, String>?
    )

    fun logPurchaseFailed(
        product: PurchaseProduct,
        source: String,
        failReason: String,
        extraParams: Map<String, String>?
    )

    fun logPurchaseCancelled(
        product: PurchaseProduct,
        source: String,
        extraParams: Map<String, String>?
    )

    fun logFakePurchase(
        product: PurchaseProduct,
        source: String,
        extraParams: Map<String, String>?
    )

    fun logPurchaseAcknowledgeStarted(
        product: PurchaseProduct,
        source: String,
        extraParams: Map<String, String>?
    )

    /**
     * Takes SKUs instead of a product because the screen lists several products at once.
     */
    fun logPurchaseScreenShow(
        skusList: List<String>,
        source: String,
        extraParams: Map<String, String>? = null
    )

    fun logPurchaseCompleted(
        product: PurchaseProduct,
        source: String,
        extraParams: Map<String, String>?
    )

    fun logSubscriptionActivated()
}
