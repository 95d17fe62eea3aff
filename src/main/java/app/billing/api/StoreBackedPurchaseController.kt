/*
 * A PurchaseController whose store resolver can be started explicitly. The secondary constructor
 * builds the cancellation and trial storages from a Context; startStore must be called separately,
 * after construction has already asked the resolver to load products.
 */
package app.billing.api

import android.content.Context
import app.analytics6.EventTracker

class StoreBackedPurchaseController<T : BaseStoreResolver>(
    cancelStorage: PrefsStore,
    private val androidStoreResolver: T,
    products: List<IaProduct>,
    purchaserInitListener: PurchaserInitListener,
    inappLogger: EventTracker,
    activeSubscriptionStorage: ActiveSubscriptionStorage,
    purchaseNotificationCallback: PurchaseCallback,
    storage: ProductsStorage?,
) : PurchaseController<T>(
    cancelStorage,
    androidStoreResolver,
    products,
    purchaserInitListener,
    inappLogger,
    activeSubscriptionStorage,
    purchaseNotificationCallback,
    storage
) {
    /**
     * Storage defaults to null, so no extra products storage is added.
     */
    constructor(
        context: Context,
        androidStoreResolver: T,
        products: List<IaProduct>,
        purchaserInitListener: PurchaserInitListener,
        inappLogger: EventTracker,
        purchaseNotificationCallback: PurchaseCallback,
        storage: ProductsStorage? = null
    ) : this(
        CancelPurchaseStorage(context),
        androidStoreResolver,
        products,
        purchaserInitListener,
        inappLogger,
        ActiveSubscriptionPrefs(context),
        purchaseNotificationCallback,
        storage
    )

    fun startStore() {
        androidStoreResolver.initStore()
    }
}
