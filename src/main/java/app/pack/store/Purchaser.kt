package app.pack.store

import android.app.Activity
import android.app.Application
import app.analytics6.EventTracker
import app.billing.PlayBilling
import app.billing.api.ActivityProvider
import app.billing.api.BillingIds
import app.billing.api.InAppProduct
import app.billing.api.ProductsStorage
import app.billing.api.PurchaseCallback
import app.billing.api.PurchaserInitListener
import app.billing.api.StoreBackedPurchaseController
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import pads.loops.dj.make.music.beat.R
import purchase.PurchaseResult
import purchase.PurchaseSource
import java.lang.ref.WeakReference

/**
 * Buys through Google Play for one activity. It builds [PlayBilling] with the app's public key and
 * the products to sell (the premium subscription and the all-access product from the strings that
 * [BillingIds] numbers, plus those the app config names), drives it through the
 * [StoreBackedPurchaseController], and keeps whether any product is owned. Only purchases whose
 * signature verifies against the key count as owned.
 */
class Purchaser(
    application: Application,
    activity: Activity,
    logger: EventTracker,
    purchasesHolder: PurchasesHolder
) : PurchaserInitListener, PurchaseCallback {

    private val activityRef = WeakReference(activity)
    private val ready = BehaviorSubject.createDefault(false)
    private val premium = BehaviorSubject.createDefault(false)

    private val products: List<InAppProduct> = (listOf(
        InAppProduct(application.getString(BillingIds.inapp_library_sku_key), InAppProduct.ProductType.SUBSCRIPTION),
        InAppProduct(application.getString(BillingIds.inapp_library_all_sku_key), InAppProduct.ProductType.NON_CONSUMABLE)
    ) + purchasesHolder.getProducts().map {
        InAppProduct(
            it.productId,
            if (it.productType == "subs") InAppProduct.ProductType.SUBSCRIPTION else InAppProduct.ProductType.NON_CONSUMABLE
        )
    }).distinctBy { it.productId }

    private val playBilling = PlayBilling(
        application,
        application.getString(R.string.inapp_public_key),
        false,
        object : ActivityProvider {
            override fun getActivity(): Activity? = activityRef.get()
        }
    )

    private val controller = StoreBackedPurchaseController(
        application, playBilling, products, this, logger, this
    )

    /** Whether an owned (verified) product gives premium, now and on each change. */
    fun observePremium(): Observable<Boolean> = premium.distinctUntilChanged()

    /** The store's product with this id, once the store is ready; empty if it doesn't know it. */
    fun findProduct(productId: String): Maybe<InAppProduct> =
        ready.filter { it }.firstElement().flatMap {
            Maybe.fromCallable<InAppProduct> { playBilling.findProduct(productId, 0) }
        }

    /** Starts the purchase flow and gives how it ended; a flow that never ends gives nothing. */
    fun buy(productId: String, source: PurchaseSource): Single<PurchaseResult> =
        findProduct(productId)
            .switchIfEmpty(Single.error(NoSuchElementException("Unknown product $productId")))
            .flatMap { product ->
                Single.create<PurchaseResult> { emitter ->
                    controller.buy(product, object : PurchaseCallback {
                        override fun onPurchaseStarted(product: InAppProduct) {}

                        override fun onPurchased(product: InAppProduct) {
                            updatePremium()
                            emitter.onSuccess(PurchaseResult.SUCCESS)
                        }

                        override fun onPurchaseRestored(product: InAppProduct) {
                            updatePremium()
                            emitter.onSuccess(PurchaseResult.SUCCESS)
                        }

                        override fun onPurchaseCancelled(product: InAppProduct) {
                            emitter.onSuccess(PurchaseResult.CANCELLED)
                        }

                        override fun onPurchaseFailed(product: InAppProduct, error: Throwable) {
                            emitter.onSuccess(PurchaseResult.FAILED)
                        }
                    }, source.name, null, null)
                }
            }

    /** Consumes the cached consumable purchases, then reads the owned state again. */
    fun clear() {
        controller.restorePurchases({ updatePremium() }, { updatePremium() })
    }

    private fun updatePremium() {
        premium.onNext(products.any { playBilling.hasProduct(it) })
    }

    override fun onInitSuccess() {
        updatePremium()
        ready.onNext(true)
    }

    override fun onInitError(error: Throwable) {
        ready.onNext(false)
    }

    override fun onStorageError(storage: ProductsStorage, error: Throwable) {}

    override fun onPurchaseStarted(product: InAppProduct) {}

    override fun onPurchased(product: InAppProduct) = updatePremium()

    override fun onPurchaseRestored(product: InAppProduct) = updatePremium()

    override fun onPurchaseCancelled(product: InAppProduct) {}

    override fun onPurchaseFailed(product: InAppProduct, error: Throwable) {}
}
