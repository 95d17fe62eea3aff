/*
 * Wraps a StoreManager to load products, restore purchases and run purchases, logging each
 * purchase callback before passing it on. Construction asks the store to load products; on success
 * it restores purchases, then initializes a CompositeProductsStorage and acts on any cancellation
 * recorded in cancelStorage. Trial subscriptions are saved when their purchase starts and cleared
 * after the trial ends.
 */
package app.billing.api

import app.analytics6.EventTracker

open class PurchaseController<T : StoreManager>(
    var cancelStorage: PrefsStore,
    val storeResolver: T,
    private val products: List<IaProduct>,
    val purchaserInitListener: PurchaserInitListener,
    val logger: EventTracker,
    private val activeSubscriptionStorage: ActiveSubscriptionStorage,
    purchaseNotificationCallback: PurchaseCallback,
    storage: ProductsStorage?,
) : PurchaseManager {

    /**
     * Passes init events straight to purchaserInitListener, adding a trial-expiry check after each
     * success.
     */
    private val forwardingListener = object : PurchaserInitListener {
        override fun onInitError(error: Throwable) {
            purchaserInitListener.onInitError(error)
        }

        override fun onInitSuccess() {
            purchaserInitListener.onInitSuccess()

            checkTrialExpiry()
        }

        override fun onStorageError(storage: ProductsStorage, error: Throwable) {
            purchaserInitListener.onStorageError(storage, error)
        }
    }

    /**
     * Declared before the init block because Kotlin runs initializers in order, and init below
     * uses billingClient.
     */
    private val billingClient: CompositeProductsStorage = CompositeProductsStorage(storeResolver, forwardingListener)

    init {
        if (storage != null) {
            billingClient.addStorage(storage)
        }

        // Runs during construction; background purchase updates are logged under the source
        // purchases_update, and load errors go to onStorageError.
        storeResolver.loadProducts(
            products,
            PurchaseCallbackWrapper(purchaseNotificationCallback, "purchases_update"),
            { onStoreInited() },
            { error -> reportError(storeResolver, error) })
    }

    override fun restorePurchases(onCleared: () -> Unit, onError: (Throwable) -> Unit) {
        storeResolver.restorePurchases(onCleared, onError)
    }

    override fun buy(
        product: IaProduct,
        purchaseCallback: PurchaseCallback,
        source: String,
        params: Map<String, String>?,
        oldSku: String?
    ) {
        logger.logPurchase(product, source, params)
        storeResolver.buy(product, PurchaseCallbackWrapper(purchaseCallback, source, params), source, params, oldSku)
    }

    /**
     * Acts only when a SKU is saved and the composite storage knows that product; with a trial
     * saved at 1,000 for 500 ms, any check from 1,500 on clears the record.
     */
    private fun checkTrialExpiry() {
        val sku = activeSubscriptionStorage.getSku() ?: return
        val product = billingClient.findProduct(sku) ?: return
        val trialEndTime = activeSubscriptionStorage.getTrialEndTime()
        val currentTime = System.currentTimeMillis()
        if (currentTime >= trialEndTime) {
            // The logger is flushed only if the store resolver still reports the product; the
            // record is cleared either way.
            if (storeResolver.hasProduct(product)) {
                this.logger.flush()
            }
            activeSubscriptionStorage.clear()
        }
    }

    private fun reportError(storage: ProductsStorage, error: Throwable) {
        purchaserInitListener.onStorageError(storage, error)
    }

    private fun onStoreInited() {
        // Init finishes only after restoring purchases, and a restore failure is reported as a
        // storage error on the store resolver.
        restorePurchases(::finishPurchaserInit, { reportError(storeResolver, it) })
    }

    private fun finishPurchaserInit() {
        billingClient.initialize()

        // Nothing is waiting to be cancelled
        if (!cancelStorage.isLoaded()) return

        // A local anonymous object keeps its extra onCleared and onClearError members reachable
        // from the lambdas below.
        val cancelCallback = object : ActionCallback {
            override fun onComplete() {
                clearCancelStorage()
            }

            override fun onFailure(error: Throwable) {
                reportError(billingClient, error)
            }

            private fun clearCancelStorage() {
                cancelStorage.clear()
            }

            fun onClearError(product: IaProduct, error: Throwable) {
                reportError(billingClient, error)
            }

            fun onCleared(product: IaProduct) {
                clearCancelStorage()
            }
        }

        // With the enabled flag set, the callback is registered through addInitCallback; otherwise
        // the purchase for the saved SKU is verified.
        if (cancelStorage.isEnabled()) {
            storeResolver.addInitCallback(cancelCallback)
        } else if (cancelStorage.isLoaded()) {
            // An unknown SKU returns without clearing, so the pending cancellation remains for the
            // next init.
            val product = billingClient.findProduct(cancelStorage.getValue()) ?: return
            storeResolver.verifyPurchase(
                product,
                { cancelCallback.onCleared(it) },
                { prd, throwable -> cancelCallback.onClearError(prd, throwable) })
        }
    }

    /**
     * Created once for background updates and once per buy, each with its own source and params.
     */
    private inner class PurchaseCallbackWrapper(val purchaseCallback: PurchaseCallback, val source: String, val params: Map<String, String>? = null) : PurchaseCallback {
        override fun onPurchased(product: IaProduct) {
            logger.logImpression(product, source, params)
            purchaseCallback.onPurchased(product)
        }

        override fun onPurchaseFailed(product: IaProduct, error: Throwable) {
            logger.logEventWithValue(product, source, error.message ?: "", params)
            purchaseCallback.onPurchaseFailed(product, error)
        }

        override fun onPurchaseCancelled(product: IaProduct) {
            billingClient.initialize()
            logger.logEvent(product, source, params)
            purchaseCallback.onPurchaseCancelled(product)
        }

        override fun onPurchaseStarted(product: IaProduct) {
            billingClient.initialize()
            logger.logError(product, source, params)
            // Only subscriptions touch trial state: with a trial its SKU and end time are saved
            // for the later expiry check, and without one the logger is flushed.
            if (product.isSubscription) {
                if (product.hasTrial()) {
                    activeSubscriptionStorage.save(product.sku, product.trialPeriod!!.toMillis())
                } else {
                    logger.flush()
                }
            }
            purchaseCallback.onPurchaseStarted(product)
        }

        override fun onPurchaseRestored(product: IaProduct) {
            logger.logClick(product, source, params)
            purchaseCallback.onPurchaseRestored(product)
        }
    }
}
