package app.billing2

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.billing.api.AsyncCallback
import app.billing.api.BillingInitializeException
import app.billing.api.InAppProduct
import app.billing.api.ProductsStorage
import app.billing.api.PurchaseCallback
import app.billing.api.PurchasesUpdatedException
import app.billing.api.RetryLimitException
import app.billing.api.SdkException
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

/**
 * Manages the connection to Google Play and all interactions with the Billing library.
 *
 * @param inventory The cache where purchase data is stored.
 * @param storeInitListener Callback to report initialization success or failure.
 * @param purchaseNotificationCallback Callback to notify the application-level UI.
 * @param key The application's public key for signature verification.
 * @param enableLogging A flag to enable or disable verbose logging.
 */
internal class BillingManager(
    private val appContext: Context,
    private val key: String,
    enableLogging: Boolean,
    private val inventory: BillingStateCache,
    private val storeInitListener: AsyncCallback,
    private val productStorage: ProductsStorage,
    private val purchaseNotificationCallback: PurchaseCallback,
) : PurchasesUpdatedListener,
    BillingClientStateListener {

    /**
     * Callback for consuming multiple purchases.
     */
    fun interface ConsumeListener {
        fun onConsumeResult(purchases: List<Purchase>, responseCodes: List<BillingResult>)
    }

    /**
     * Assigned only by initBillingClient. Any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playStoreBillingClient: BillingClient
    private var purchaseCallback: PurchaseCallback? = null
    private var pendingProduct: InAppProduct? = null

    /** Purchase history records keyed by product id */
    private var historyRecords = mutableMapOf<String, PurchaseHistoryRecord>()

    private val logger: AppLogger = if (enableLogging) DebugLogger() else NoOpLogger()

    // Single-threaded executor that runs purchase queries off the main thread.
    private val executor = Executors.newSingleThreadExecutor()
    // A future for the current query operation to allow for cancellation.
    private var queryFuture: Future<*>? = null
    // Handler to post results back to the main (UI) thread.
    private val mainHandler = Handler(Looper.getMainLooper())

    // Tracks reconnection attempts to prevent infinite loops.
    private val retryCount = AtomicInteger(0)

    /**
     * Initializes the Billing Client and starts the connection process.
     */
    fun initBillingClient() {
        // Building the client registers this object both as the purchase listener and, through
        // startConnection, as the state listener.
        playStoreBillingClient = BillingClient.newBuilder(appContext)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        connectToPlayBillingService()
    }

    /**
     * Ends the connection to the Billing Client.
     */
    fun endConnection() {
        playStoreBillingClient.endConnection()
    }

    /**
     * Establishes a connection to Google Play Billing if not already connected.
     * @return `true` if a connection attempt was made, `false` if already connected.
     */
    private fun connectToPlayBillingService(): Boolean {
        logger.logDebug(TAG, "connectToPlayBillingService")
        // Nothing is done when the client is already connected, so repeated calls do not start
        // parallel connections.
        if (playStoreBillingClient.isReady) return false
        playStoreBillingClient.startConnection(this)
        return true
    }

    /**
     * Checks whether subscriptions are supported; reconnects if the service is disconnected.
     * @return `true` if subscriptions are supported, `false` otherwise.
     */
    private fun isSubscriptionSupported(): Boolean {
        val billingResult = playStoreBillingClient.isFeatureSupported("subscriptions")
        // -1 is the library's SERVICE_DISCONNECTED and 0 is OK. Any other code is logged and
        // treated as unsupported.
        when (billingResult.responseCode) {
            -1 -> connectToPlayBillingService()
            0 -> return true
            else -> logger.logWarning(TAG, "isSubscriptionSupported() error: ${billingResult.debugMessage}")
        }
        return false
    }

    /**
     * Fetches product details for a given list of SKUs.
     * @param skuType The type of SKU (`inapp` or `subs`).
     * @param skuList The list of product IDs to query.
     * @param onSuccess Callback invoked with the list of product details.
     * @param onFailure Callback invoked if the query fails.
     */
    fun querySkuDetailsAsync(
        skuType: String,
        skuList: List<String>,
        onSuccess: (List<ProductDetails>) -> Unit,
        onFailure: (BillingResult) -> Unit
    ) {
        val productList = skuList.map { id ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(id)
                .setProductType(skuType)
                .build()
        }
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList).build()

        playStoreBillingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                logger.logDebug(TAG, "querySkuDetailsAsync onSuccess for $skuType")
                onSuccess(productDetailsList)
            } else {
                logger.logDebug(TAG, "querySkuDetailsAsync onFailure for $skuType")
                logger.logError(TAG, billingResult.debugMessage)
                onFailure(billingResult)
            }
        }
    }

    /**
     * Queries all active in-app purchases from the Google Play BillingClient.
     * The query for subscriptions is only performed if the feature is supported on the device.
     */
    @Synchronized
    private fun queryInAppPurchases(
        queryInAppPurchasesFinished: (Set<Purchase>) -> Unit
    ) {
        logger.logDebug(TAG, "getCurrentPurchases called")

        val inAppPurchases = HashSet<Purchase>()

        // The subscriptions query starts only inside the in-app callback. Both therefore fill the
        // same set one after the other, and a purchase seen twice is kept once.
        playStoreBillingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType("inapp").build()
        ) { billingResult, list ->
            logger.logDebug(TAG, "getCurrentPurchases INAPP results: ${list.size}")

            // A failed in-app query still continues with an empty contribution, so the finish
            // callback always runs.
            if (billingResult.responseCode == 0)
                inAppPurchases.addAll(list)

            // Returns false when the service is disconnected and starts a reconnect. In that case
            // only in-app results are reported.
            if (isSubscriptionSupported()) {
                playStoreBillingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType("subs").build()
                ) { subResultResponse, subPurchasesList ->
                    if (subResultResponse.responseCode == 0)
                        inAppPurchases.addAll(subPurchasesList)
                    logger.logDebug(TAG, "getCurrentPurchases SUBS results: ${subPurchasesList.size}")

                    queryInAppPurchasesFinished(inAppPurchases)
                }
            } else queryInAppPurchasesFinished(
                inAppPurchases
            )
        }
    }

    /**
     * Retrieves the product that is currently pending a purchase result.
     * @return The pending [InAppProduct], or `null` if none.
     */
    fun getPendingProduct(): InAppProduct? = pendingProduct

    /**
     * Converts a Google Play [Purchase] object into our custom [InAppProduct] data model.
     * @return An [InAppProduct] instance.
     */
    private fun Purchase.toProduct(): InAppProduct {
        // Every product id is looked up, but only the first lookup is used. If it is null, a bare
        // product is built from the first id. first() throws if products is empty.
        val product =
            products.map { productStorage.findProduct(it) }.firstOrNull()
            ?: InAppProduct(productId = products.first())
        product.orderId = orderId
        product.purchaseToken = purchaseToken
        return product
    }

    /**
     * Asynchronously handles a non-consumable purchase by acknowledging it.
     * @param purchase The purchase to acknowledge.
     * @param onSuccess Callback for successful acknowledgement.
     * @param onError Callback for an error.
     */
    private fun acknowledgePurchaseAsync(
        purchase: Purchase,
        onSuccess: (Purchase) -> Unit,
        onError: (Purchase, String, Int, String) -> Unit
    ) {
        logger.logDebug(TAG, "acknowledgePurchaseAsync called for: $purchase")
        // Purchased is reported before the acknowledgement result is known. If acknowledging then
        // fails, onError also reports a failure for the same product.
        notifyPurchased(purchase.toProduct())
        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
                .build()

        playStoreBillingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                logger.logDebug(TAG, "acknowledgePurchaseAsync success: $purchase")
                onSuccess(purchase)
            } else {
                logger.logDebug(
                    TAG, "acknowledgePurchaseAsync response is ${billingResult.debugMessage}"
                )
                onError(
                    purchase,
                    "acknowledgePurchaseAsync",
                    billingResult.responseCode,
                    billingResult.debugMessage
                )
            }
        }
    }

    /**
     * Asynchronously handles a consumable purchase.
     * @param purchase The purchase to consume.
     * @param onSuccess Callback for successful consumption.
     * @param onError Callback for an error.
     */
    private fun consumePurchaseAsync(
        purchase: Purchase,
        onSuccess: (Purchase) -> Unit,
        onError: (Purchase, String, Int, String) -> Unit
    ) {
        logger.logDebug(TAG, "handleConsumablePurchaseAsync called for: $purchase")

        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        playStoreBillingClient.consumeAsync(consumeParams) { billingResult, _ ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                logger.logDebug(TAG, "handleConsumablePurchaseAsync success: $purchase")
                onSuccess(purchase)
            } else {
                logger.logDebug(
                    TAG,
                    "handleConsumablePurchaseAsync response is ${billingResult.debugMessage}"
                )
                onError(
                    purchase,
                    "handleConsumablePurchaseAsync",
                    billingResult.responseCode,
                    billingResult.debugMessage
                )
            }
        }
    }

    /**
     * Consumes a list of purchases and reports the results.
     * @param purchases The list of purchases to consume.
     * @param listener Listener to receive the results of the consumption operations.
     */
    fun consumeAll(purchases: List<Purchase>, listener: ConsumeListener) {
        val responseCodes = mutableListOf<BillingResult>()
        purchases.forEach {
            // consumeAsync forwards only OK results, so responseCodes holds only successes. If any
            // consume fails, or the list is empty, the count never reaches purchases.size and the
            // listener is not called.
            consumeAsync(purchase = it, onConsumeResponseListener = { billingResult, _ ->
                responseCodes.add(billingResult)
                if (responseCodes.size == purchases.size)
                    listener.onConsumeResult(purchases, responseCodes)
            })
        }
    }

    /**
     * Consumes a single purchase asynchronously.
     * @param purchase The purchase to consume.
     * @param onConsumeResponseListener Listener for the result.
     */
    fun consumeAsync(
        purchase: Purchase,
        onConsumeResponseListener: ConsumeResponseListener
    ) {
        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
            .build()
        // A failed consume is only logged, and the caller's listener is not invoked.
        playStoreBillingClient.consumeAsync(consumeParams) { result, purchaseToken ->
            if (result.responseCode == 0)
                onConsumeResponseListener.onConsumeResponse(result, purchaseToken)
            else
                logger.logWarning(TAG, result.debugMessage)
        }
    }

    /**
     * Queries the purchase history records, caches the record for each product and calls a callback upon completion.
     * @param skuType The type of SKU to query.
     * @param onFinished Callback to run after the query is finished.
     */
    fun queryPurchaseHistory(skuType: String, onFinished: () -> Unit) {
        playStoreBillingClient.queryPurchaseHistoryAsync(
            QueryPurchaseHistoryParams.newBuilder().setProductType(skuType).build()
        ) { billingResult, purchaseHistoryRecordList ->
            if (billingResult.responseCode == 0 && purchaseHistoryRecordList != null) {
                purchaseHistoryRecordList.forEach { record ->
                    record.products.forEach { historyItemPurchase ->
                        historyRecords[historyItemPurchase] = record
                    }
                }
            }
            onFinished()
        }
    }

    /**
     * Launches the Google Play purchase/subscription flow.
     * @param activity The activity to launch the flow from.
     * @param product The product to purchase.
     * @param billingType The type of SKU (`inapp` or `subs`).
     * @param purchaseCallback Callback notified about this purchase.
     * @param oldPurchaseToken The token of a previous purchase for subscription upgrades/downgrades.
     */
    fun launchPurchaseFlow(activity: Activity,
                           product: InAppProduct,
                           billingType: String,
                           purchaseCallback: PurchaseCallback,
                           oldPurchaseToken: String?) {
        // Each launch replaces the pending product and callback. Later notifications, including
        // those from onPurchasesUpdated, go to this callback instead of
        // purchaseNotificationCallback.
        pendingProduct = product
        this.purchaseCallback = purchaseCallback

        querySkuDetailsAsync(billingType, listOf(product.productId), LaunchFlowCallback(product, oldPurchaseToken, this, activity)) {
            val error = SdkException("Billing response code : ${it.responseCode}. ${it.debugMessage}")
            notifyError(product, error)
        }
    }

    private class LaunchFlowCallback(private val product: InAppProduct,
                                     private val oldPurchaseToken: String?,
                                     private val manager: BillingManager,
                                     private val activity: Activity) :
        (List<ProductDetails>) -> Unit {
        override fun invoke(productsDetails: List<ProductDetails>) {
            // If Play returns no details for this id, a failure is reported instead of launching
            // the flow.
            productsDetails.find {
                it.productId == product.productId
            }?.let { skuDetails ->
                val builder = BillingFlowParams.newBuilder()
                // Only subscriptions carry offer details, so an in-app product gets an empty offer
                // token. offerIndex must be a valid index into the offer list, or List.get throws.
                // For example, with 2 offers only 0 or 1 is valid.
                val offerToken = skuDetails
                    .subscriptionOfferDetails
                    ?.get(product.offerIndex)
                    ?.offerToken ?: ""
                val params =
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(skuDetails)
                        .setOfferToken(offerToken)
                        .build()

                builder.setProductDetailsParamsList(listOf(params))

                // Subscription update params are added only when an earlier purchase token is
                // given.
                if (oldPurchaseToken != null) builder.setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(oldPurchaseToken)
                        .setSubscriptionReplacementMode(1)
                        .build()
                )

                val flowParams = builder.build()
                manager.playStoreBillingClient.launchBillingFlow(
                    activity,
                    flowParams
                )
            } ?: manager.notifyError(product, SdkException("Couldn't find SkuDetails for ${product.productId}"))
        }
    }

    /**
     * Clears the reference to the currently pending product.
     */
    fun clearPendingProduct() {
        this.pendingProduct = null
    }

    /**
     * Starts the connection to the billing service.
     */
    fun startDataSourceConnections() {
        logger.logDebug(TAG, "startDataSourceConnections")
        initBillingClient()
    }

    /**
     * Public method to trigger a query for current user purchases.
     * @param onSuccess Callback to run on the main thread once the purchases have been processed.
     */
    fun queryPurchases(onSuccess: () -> Unit = NoOpCallback.NO_OP) {
        logger.logDebug(TAG, "queryPurchases called")
        // A newer request replaces the previous one. A query still queued on the single-thread
        // executor is dropped before it starts.
        queryFuture?.cancel(true)
        queryFuture = executor.submit {
            queryInAppPurchases(PurchasesCallback(this, onSuccess))
        }
    }

    /**
     * Called when the billing client setup has finished, successfully or not.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Only OK and BILLING_UNAVAILABLE reach storeInitListener. Other codes are only logged.
        when (val responseCode = billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                logger.logDebug(TAG, "onBillingSetupFinished successfully")
                storeInitListener.onComplete()
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                val exception = BillingInitializeException(responseCode, billingResult.debugMessage)
                logger.logError(TAG, billingResult.debugMessage, exception)
                storeInitListener.onFailure(exception)
            }
            else -> logger.logDebug(TAG, billingResult.debugMessage)
        }
    }

    /**
     * Verifies the signature of a purchase with the application's public key.
     * @param purchase The purchase to verify.
     */
    private fun isPurchaseVerified(purchase: Purchase): Boolean {
        // Checks the original JSON and its signature against key. A purchase that fails the check
        // is never stored or handled.
        return PurchaseVerifier.verifyPurchase(key, purchase.originalJson, purchase.signature, logger)
    }

    /**
     * Returns only the completed purchases whose signature matches the application's public key.
     */
    private fun verifiedPurchases(purchases: Collection<Purchase>): List<Purchase> =
        purchases.filter {
            // Pending purchases fail this check whatever their signature.
            it.purchaseState == Purchase.PurchaseState.PURCHASED && isPurchaseVerified(it)
        }

    /**
     * Notifies purchase status changed to Purchased
     */
    private fun notifyPurchased(product: InAppProduct) {
        // Falls back to the application-level callback only when no per-purchase callback has been
        // set.
        purchaseCallback
            ?.onPurchased(product)
            ?: purchaseNotificationCallback.onPurchased(product)
    }

    /**
     * Notifies that a purchase has been handled successfully.
     */
    private fun notifyRestored(product: InAppProduct) {
        purchaseCallback
            ?.onPurchaseRestored(product)
            ?: purchaseNotificationCallback.onPurchaseRestored(product)
    }

    /**
     * Notifies purchase failed.
     */
    private fun notifyError(productId: InAppProduct, purchaseFailureException: Throwable) {
        purchaseCallback
            ?.onPurchaseFailed(productId, purchaseFailureException)
            ?: purchaseNotificationCallback.onPurchaseFailed(
                productId,
                purchaseFailureException
            )
    }

    /**
     * Notifies purchase has been cancelled.
     */
    private fun notifyCanceled(productId: InAppProduct) {
        purchaseCallback
            ?.onPurchaseCancelled(productId)
            ?: purchaseNotificationCallback.onPurchaseCancelled(
                productId
            )
    }

    /**
     * Verifies a batch of purchases, then consumes or acknowledges each valid purchase.
     * The pending product is cleared once all of them are handled.
     * @param purchases The set of purchases to process.
     */
    private fun processPurchases(purchases: Set<Purchase>) {
        logger.logDebug(TAG, "processPurchases called")
        val newValidPurchases = HashSet<Purchase>(purchases.size)
        logger.logDebug(TAG, "processPurchases newBatch content $purchases")

        for (purchase in purchases) {
            // Only purchased states are checked. Pending purchases are logged and skipped until a
            // later update completes them.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (isPurchaseVerified(purchase)) {
                    newValidPurchases.add(purchase)
                }
            } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                logger.logDebug(TAG, "Received a pending purchase of SKU: " + purchase.products)
            }
        }
        logger.logDebug(TAG, "processPurchases valid purchases: $newValidPurchases")

        // Counts the consume or acknowledge calls still in flight. Each success or error callback
        // decrements it, and the pending product is cleared when the last one lands. If no
        // purchase needs handling, it stays 0 and the pending product is left as it was.
        var countdown = 0

        // While a product is pending, every successful purchase in the batch is reported against
        // that same pending object, stamped with that purchase's order id and token. Otherwise it
        // is reported as the purchase's own product.
        val onHandlingSuccess: (Purchase) -> Unit = { purchase ->
            inventory.addPurchase(purchase)
            productStorage.initialize()
            val product = getPendingProduct()?.also { product ->
                product.orderId = purchase.orderId
                product.purchaseToken = purchase.purchaseToken
            } ?: purchase.toProduct()
            notifyRestored(product)
            countdown--
            if (countdown == 0) {
                clearPendingProduct()
            }
        }

        val onHandlingError: (Purchase, String, Int, String) -> Unit = { purchase, type, code, message ->
            val error = SdkException("$type failed. Response code: $code. Message: $message")
            notifyError(purchase.toProduct(), error)
            countdown--
            if (countdown == 0) {
                clearPendingProduct()
            }
        }

        // Consumables are consumed every time. Non-consumables are acknowledged only once, and
        // already acknowledged ones are skipped without any notification.
        for (purchase in newValidPurchases) {
            val isConsumable = purchase.toProduct().isConsumable
            if (isConsumable) {
                countdown++
                consumePurchaseAsync(purchase, onHandlingSuccess, onHandlingError)
            } else if (!purchase.isAcknowledged) {
                countdown++
                acknowledgePurchaseAsync(purchase, onHandlingSuccess, onHandlingError)
            }
        }
    }

    /**
     * Called when a query operation from `queryPurchases` is complete.
     * It processes the results and runs the success callback.
     */
    private class PurchasesCallback(
        private val manager: BillingManager,
        private val onSuccess: () -> Unit
    ) :
        (Set<Purchase>) -> Unit {
        override fun invoke(purchases: Set<Purchase>) {
            // Results are handed to the main thread, so inventory updates, processing and
            // notifications all run there rather than on the executor.
            manager.mainHandler.post {
                val verified = manager.verifiedPurchases(purchases)
                if (verified.isNotEmpty())
                    // Verified purchases go into inventory before processing. processPurchases
                    // filters the raw set again on its own.
                    manager.inventory.addPurchases(verified)
                manager.processPurchases(purchases)
                onSuccess()
            }
        }

    }

    /**
     * Called when the connection to the billing service is lost.
     * Triggers a reconnection attempt.
     */
    override fun onBillingServiceDisconnected() {
        logger.logDebug(TAG, "onBillingServiceDisconnected")
        // Every disconnect counts toward the limit. The 21st one stops reconnecting and reports
        // RetryLimitException to the init listener.
        val tryValue = retryCount.incrementAndGet()
        if (tryValue <= 20) {
            connectToPlayBillingService()
        } else storeInitListener.onFailure(RetryLimitException())
    }

    /**
     * Main callback from the billing library. Invoked when a purchase flow is completed.
     * @param billingResult The result of the purchase flow.
     * @param newPurchases The list of new or updated purchases.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, newPurchases: List<Purchase>?) {
        // -1 is SERVICE_DISCONNECTED, 0 is OK and 1 is USER_CANCELED in the billing library.
        when (val responseCode = billingResult.responseCode) {
            -1 -> connectToPlayBillingService()
            0 -> {
                // Only completed, signature-verified purchases are stored. Pending ones are left
                // out.
                inventory.addPurchases(newPurchases?.let { verifiedPurchases(it) })
                if (newPurchases != null) {
                    processPurchases(newPurchases.toSet())
                }
            }
            7 -> { // ITEM_ALREADY_OWNED
                logger.logDebug(TAG, billingResult.debugMessage)
                // Already owned but not yet acknowledged means an earlier purchase was never
                // finished. Re-querying lets processPurchases acknowledge it, and the pending
                // product is kept so the result is reported against it.
                pendingProduct?.apply {
                    // inventory is looked up by the pending product's id.
                    val alreadyPurchased = inventory.getPurchase(productId)
                    if (alreadyPurchased != null && !alreadyPurchased.isAcknowledged) {
                        queryPurchases()
                    } else {
                        notifyError(this, SdkException(billingResult.debugMessage))
                        clearPendingProduct()
                    }
                }
            }
            // A cancel or error is reported only when a product is pending, so purchases updated
            // from elsewhere are silently ignored on these codes.
            1 -> {
                pendingProduct?.apply {
                    notifyCanceled(this)
                    clearPendingProduct()
                }
            }
            else -> {
                pendingProduct?.apply {
                    notifyError(this, PurchasesUpdatedException(responseCode, billingResult.debugMessage))
                    clearPendingProduct()
                }
            }
        }
        logger.logDebug(TAG, "Set handling product to null")
    }

    companion object {
        private const val TAG = "BillingManager"
    }

    /**
     * Used as the default so queryPurchases can be called without a completion action.
     */
    class NoOpCallback : () -> Unit {
        companion object {
            val NO_OP = NoOpCallback()
        }

        override fun invoke() {

        }
    }
}
