package app.billing.api

/**
 * Told how a purchase flow for a product goes: started, bought, restored, cancelled or failed.
 */
interface PurchaseCallback {
    fun onPurchaseStarted(product: InAppProduct)

    fun onPurchased(product: InAppProduct)

    fun onPurchaseRestored(product: InAppProduct)

    fun onPurchaseCancelled(product: InAppProduct)

    fun onPurchaseFailed(product: InAppProduct, error: Throwable)
}
