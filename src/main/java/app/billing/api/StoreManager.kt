package app.billing.api

/**
 * A store: a [ProductsStorage] that also loads its products, buys, and consumes purchases.
 */
interface StoreManager : ProductsStorage, PurchaseManager {
    fun loadProducts(
        productsList: List<InAppProduct>,
        purchaseNotificationCallback: PurchaseCallback,
        onInited: () -> Unit,
        onError: (Throwable) -> Unit
    )

    /** Consumes the product's cached purchase; onSuccess or onError tells how that went. */
    fun verifyPurchase(
        product: InAppProduct,
        onSuccess: ((InAppProduct) -> Unit)?,
        onError: ((InAppProduct, Throwable) -> Unit)?
    )

    /** Consumes every cached purchase. */
    fun addInitCallback(listener: ActionCallback)
}
