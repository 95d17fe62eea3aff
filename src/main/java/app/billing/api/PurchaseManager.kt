package app.billing.api

/** Buys products and restores (consumes) bought consumables. */
interface PurchaseManager {
    fun restorePurchases(onCleared: () -> Unit, onError: (Throwable) -> Unit)

    fun buy(
        product: InAppProduct,
        purchaseCallback: PurchaseCallback,
        source: String,
        params: Map<String, String>?,
        oldSku: String?
    )
}
