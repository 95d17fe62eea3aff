/*
 * Connects a product list to the Play Billing client through a BillingManager and a
 * BillingStateCache that holds purchases and product details. loadProducts must run first: it
 * builds the manager, and once the store connection reports success, SKU details for in-app and
 * subscription products and the current purchases are queried. When those complete and a
 * purchase-history pass for both types finishes, the storage marks itself initialized. The cache
 * then answers ownership and lookup calls, and the consume paths spend cached purchases. Purchase
 * callbacks pass through a wrapper that turns purchase starts of products not judged legal into
 * cancellations.
 */
package app.billing

import android.app.Application
import app.billing.api.ActionCallback
import app.billing.api.ActivityProvider
import app.billing.api.AsyncCallback
import app.billing.api.InAppProduct
import app.billing.api.InAppProduct.LegalityStatus
import app.billing.api.InAppProduct.ProductType
import app.billing.api.LoadCallback
import app.billing.api.MissingActivityException
import app.billing.api.ProductsStorage
import app.billing.api.ProductsStorage.StorageListener
import app.billing.api.PurchaseCallback
import app.billing.api.SdkException
import app.billing.api.ValidationException
import app.billing2.BillingManager
import app.billing2.BillingStateCache
import app.billing3.toStoreType
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails

class PlayBilling(
    private val application: Application,
    private val key: String,
    private val debug: Boolean,
    activityProvider: ActivityProvider
) : BasePlayBilling(activityProvider), ProductsStorage {

    /**
     * Assigned only in loadProducts, so any method that reaches billingManager before that call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var billingManager: BillingManager
    /**
     * Handed to BillingManager as its inventory, so this class and the manager work from the same
     * purchase and product-details store.
     */
    private val purchaseCache = BillingStateCache()

    /**
     * Receives init success and storage errors; registerListener replaces it, and passing null
     * silences both.
     */
    private var listener: StorageListener? = null
    /**
     * Set true by both onInitError and onInitSuccess2, so it means init has ended, whatever the
     * outcome.
     */
    private var initDone: Boolean = false
    /**
     * Set true only by onInitSuccess2; a failure resets it to false.
     */
    private var initSuccess = false

    /**
     * A product counts as owned when the cache holds a purchase for its SKU.
     */
    override fun hasProduct(product: InAppProduct): Boolean {
        return purchaseCache.getPurchase(product.sku) != null
    }

    override fun registerListener(storageListener: StorageListener?) {
        listener = storageListener
    }

    override fun verifyPurchase(
        product: InAppProduct,
        onSuccess: ((InAppProduct) -> Unit)?,
        onError: ((InAppProduct, Throwable) -> Unit)?
    ) {
        // With no cached purchase for the SKU nothing is consumed and neither callback is invoked.
        val existing = purchaseCache.getPurchase(product.sku)
        existing?.let { ex ->
            billingManager.consumeAsync(ex) { br, _ ->
                if (br.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Dropping the cache entry makes hasProduct return false for this SKU from now
                    // on.
                    purchaseCache.removePurchase(product.sku)
                    onSuccess?.invoke(product)
                } else {
                    onError?.invoke(product, SdkException("Consume response code: $br"))
                }
            }
        }
    }

    /**
     * Ensure all currently detected one‑time (consumable) purchases are consumed.
     *
     * @param onCleared Invoked when there is nothing to consume or every detected purchase has been consumed.
     * @param onError Invoked with an error for each purchase that could not be consumed.
     */
    override fun restorePurchases(
        onCleared: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        //находим купленные, но ещё не израсходованные расходуемые товары
        val products = getProducts()
            .filter { it.type == ProductType.CONSUMABLE && hasProduct(it) }
        //вытаскиваем их из кеша
        val purchases = products
            .mapNotNull { purchaseCache.getPurchase(it.sku) }
        // Nothing to consume: onCleared runs synchronously and billingManager is never touched.
        if (purchases.isEmpty()) {
            onCleared()
            return
        }
        //консьюмим и сообщаем о результате
        billingManager.consumeAll(purchases, object : BillingManager.ConsumeListener {
            override fun onConsumeResult(purchases: List<Purchase>, codes: List<BillingResult>) {
                //если не всё прошло - сообщаем об ошибке
                val failedCodes = codes.map { it.responseCode }
                    .filterNot { it == BillingClient.BillingResponseCode.OK }
                // One onError call per non-OK result code, so two failed consumes give two errors,
                // and onCleared is then withheld.
                failedCodes.forEachIndexed { index, resultCode ->
                        val sku = purchases[index].products.joinToString()
                        onError.invoke(SdkException("Sku $sku resultCode: $resultCode"))
                    }
                //если всё прошло хорошо - уведомляем
                if (failedCodes.isEmpty()) onCleared()
            }
        })
    }

    override fun buy(
        product: InAppProduct,
        purchaseCallback: PurchaseCallback,
        source: String,
        map: Map<String, String>?,
        extra: String?,
    ) {
            // A blank SKU throws IllegalArgumentException before any callback is invoked.
            require(product.sku.isNotBlank())
            // Without an activity, the caller gets MissingActivityException through
            // onPurchaseFailed and no flow is launched.
            val activity =
                getActivity() ?: run {
                    purchaseCallback.onPurchaseFailed(product, MissingActivityException())
                    return
                }
            // extra is forwarded as the old purchase token for the purchase flow.
            val billingType = product.type.toStoreType()

            billingManager.launchPurchaseFlow(
                activity = activity,
                product = product,
                billingType = billingType,
                purchaseCallback = PurchaseCallbackWrapper(purchaseCallback),
                oldPurchaseToken = extra
            )
    }

    override fun findProduct(sku: String, i: Int): InAppProduct? {
        return purchaseCache.findProduct(sku, i)
    }

    override fun isAllReady(): Boolean {
        return initSuccess
    }

    /**
     * Restores the cached product list, replacing the current one only when the cache has
     * products; an empty cache leaves getProducts() unchanged.
     */
    override fun initialize() {
        val savedProducts: Collection<InAppProduct> = purchaseCache.getProducts2()
        if (savedProducts.isNotEmpty()) {
            getProducts().clear()
            getProducts().addAll(savedProducts)
        }
    }

    /**
     * Consumes all cached purchases and reports completion or per-sku failures via the provided callback.
     *
     * Runs [BillingManager.consumeAll] for the purchases from the cache; for each non-OK result code calls
     * [ActionCallback.onFailure] with an [SdkException] containing the SKU and result code, and invokes
     * [ActionCallback.onComplete] only when no consumption failed.
     *
     * @param listener Callback notified with success or failure.
     */
    override fun addInitCallback(listener: ActionCallback) {
        // Takes every cached purchase regardless of product type, unlike restorePurchases, which
        // limits itself to owned CONSUMABLE products.
        val purchases = purchaseCache.getPurchases()
        billingManager.consumeAll(purchases, object : BillingManager.ConsumeListener {
            override fun onConsumeResult(purchases: List<Purchase>, codes: List<BillingResult>) {
                val failedCodes = codes.map { it.responseCode }
                    .filterNot { it == BillingClient.BillingResponseCode.OK }
                failedCodes.forEachIndexed { index, resultCode ->
                        val sku = purchases[index].products.joinToString()
                        listener.onFailure(SdkException("Sku $sku resultCode: $resultCode"))
                    }
                if (failedCodes.isEmpty()) listener.onComplete()
            }
        })
    }

    /**
     * True after init has either succeeded or failed; pair with isAllReady to tell the two apart.
     */
    override fun isAllFinished(): Boolean {
        return initDone
    }

    override fun loadProducts(
        productsList: List<InAppProduct>,
        purchaseNotificationCallback: PurchaseCallback,
        onInited: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Throws before anything is added or built, so an empty list leaves the storage untouched.
        require(productsList.isNotEmpty()) { "sku list is empty" }
        // Appends without clearing, so products from an earlier call stay in the list until
        // initStore clears it.
        getProducts().addAll(productsList)
        // The manager gets this object as its product storage and a wrapped notification callback,
        // so purchase starts it reports go through the legality check in PurchaseCallbackWrapper.
        billingManager = BillingManager(
            appContext = application,
            key = key,
            enableLogging = debug,
        inventory = purchaseCache,
        storeInitListener = object : AsyncCallback {
            //если сервис инициализировался - запрашиваем данные о продуктах
            override fun onComplete() {
                // Connection is up: query SKU details and purchases before reporting success.
                initAndQuery(onInited, onError)
            }

            //если не смогли заинициализировать - сообщаем об ошибке
            override fun onFailure(error: Throwable) {
                // Internal state and the storage listener are updated before the caller's onError
                // runs.
                onInitError(error)
                onError.invoke(error)
            }
        },
        productStorage = this,
        purchaseNotificationCallback = PurchaseCallbackWrapper(purchaseNotificationCallback)
        )
        // Starts the connection whose outcome reaches storeInitListener above.
        billingManager.startDataSourceConnections()
    }

    /**
     * Ends the billing connection and empties the product list; loadProducts must run again to
     * build a new manager.
     */
    override fun initStore() {
        billingManager.endConnection()
        getProducts().clear()
    }

    private fun initAndQuery(onInited: () -> Unit, onFailed: (Throwable) -> Unit) {
        val queryCallback = object : LoadCallback {
            override fun onSuccess() {
                // After SKU details are ready, waits for purchase-history queries of both INAPP
                // and SUBS before declaring success.
                val gate = CompletionGate(billingManager)
                gate.whenFinished {
                    // Runs before onInited, so isAllReady already returns true when the caller is
                    // notified.
                    onInitSuccess2()
                    onInited()
                }
            }

            override fun onError(error: Throwable) {
                onInitError(error)
                onFailed(error)
            }
        }
        querySkuDetails(queryCallback)
    }

    /**
     * Volatile so that flags written from billing callbacks are seen by checkReady on any thread.
     */
    @Volatile
    private var inappLoaded = false
    @Volatile
    private var subsLoaded = false
    @Volatile
    private var detailsQueried = false

    private fun querySkuDetails(callback: LoadCallback) {
        // Consumables and non-consumables are both queried under the INAPP billing type;
        // subscriptions are picked by isSubscription.
        val inappProds = getProducts()
            .filter { it.type == ProductType.CONSUMABLE || it.type == ProductType.NON_CONSUMABLE }
        val subProds = getProducts().filter { it.isSubscription }
        val inappFlag = inappProds.isNotEmpty()
        val subProdFlag = subProds.isNotEmpty()
        // A type with no products counts as already loaded: with only consumables, subsLoaded
        // starts true and only the INAPP response is awaited.
        inappLoaded = !inappFlag
        subsLoaded = !subProdFlag
        // Reset on each call so that a purchases result from an earlier round cannot satisfy
        // checkReady.
        detailsQueried = false
        if (inappFlag) {
            billingManager.querySkuDetailsAsync(
                BillingClient.ProductType.INAPP,
                (inappProds.map { it.sku }),
                { onSkuDetailsResponse(callback, it, BillingClient.ProductType.INAPP) },
                { onSkuDetailsFailed(callback, it) }
            )
        }
        if (subProdFlag) {
            billingManager.querySkuDetailsAsync(
                BillingClient.ProductType.SUBS,
                (subProds.map { it.sku }),
                { onSkuDetailsResponse(callback, it, BillingClient.ProductType.SUBS) },
                { onSkuDetailsFailed(callback, it) }
            )
        }
        // Neither list has products: success is reported at once, without waiting for
        // queryPurchases.
        if (inappLoaded && subsLoaded) callback.onSuccess()
        // Success needs all three flags; whichever of this callback and the details responses
        // arrives last triggers it.
        billingManager.queryPurchases { detailsQueried = true; checkReady(callback) }
    }

    /**
     * The error carries the response code and debug message from the failed details query.
     */
    private fun onSkuDetailsFailed(callback: LoadCallback, billingResult: BillingResult) {
        callback.onError(
            ValidationException(
                "can't get sku details, response = "
                        + billingResult.responseCode
                        + ", "
                        + billingResult.debugMessage
            )
        )
    }

    /**
     * Handle the response to a SKU details query for the given billing type.
     *
     * If the response indicates the "inapp" billing type, marks in‑app SKU details as loaded;
     * if it indicates the "subs" billing type, marks subscription SKU details as loaded.
     * Calls checkReady to possibly trigger success when all required data have been fetched.
     *
     * @param list Fetched SKU details to store.
     * @param billingType Billing category for the response ("inapp" or "subs").
     */
    private fun onSkuDetailsResponse(
        callback: LoadCallback,
        list: List<ProductDetails>,
        billingType: String
    ) {
        // Details are stored before the flag is set, so they are in the cache by the time
        // checkReady may report success.
        purchaseCache.addProductDetails(list)
        // A billing type other than INAPP or SUBS sets no flag but still runs checkReady.
        when (billingType) {
            BillingClient.ProductType.INAPP -> inappLoaded = true
            BillingClient.ProductType.SUBS -> subsLoaded = true
        }
        checkReady(callback)
    }

    /**
     * Marks init as finished but not successful, then tells the storage listener if one is
     * registered.
     */
    private fun onInitError(e: Throwable) {
        initSuccess = false
        initDone = true
        listener?.onStorageError(this, e)
    }

    /**
     * Marks init as finished and successful, then tells the storage listener.
     */
    private fun onInitSuccess2() {
        initSuccess = true
        initDone = true
        listener?.onInitSuccess()
    }


    /**
     * Example: both details responses have arrived but queryPurchases has not, so nothing happens;
     * its callback later sets detailsQueried and fires success.
     */
    private fun checkReady(callback: LoadCallback) {
        if (inappLoaded && subsLoaded && detailsQueried) {
            callback.onSuccess()
        }
    }

    /**
     * Passes every event straight to the delegate except onPurchaseStarted, which first checks
     * legality.
     */
    private inner class PurchaseCallbackWrapper(
        private val delegate: PurchaseCallback
    ) : PurchaseCallback {

        override fun onPurchased(product: InAppProduct) {
            delegate.onPurchased(product)
        }

        override fun onPurchaseFailed(product: InAppProduct, error: Throwable) {
            delegate.onPurchaseFailed(product, error)
        }

        override fun onPurchaseCancelled(product: InAppProduct) {
            delegate.onPurchaseCancelled(product)
        }

        override fun onPurchaseStarted(product: InAppProduct) {
            // Recomputes legality from the source and cache ownership; a non-GPA product already
            // owned becomes FAKE, and any status other than LEGAL reaches the delegate as a
            // cancellation.
            updateStatus(product, hasProduct(product))
            when (product.legality) {
                LegalityStatus.LEGAL -> delegate.onPurchaseStarted(product)
                else -> delegate.onPurchaseCancelled(product)
            }
        }

        override fun onPurchaseRestored(product: InAppProduct) {
            delegate.onPurchaseRestored(product)
        }
    }

}
