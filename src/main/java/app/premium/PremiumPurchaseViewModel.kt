/*
 * Runs a premium subscription purchase for a source and exposes its outcome as a Boolean,
 * signalling progress and errors through injected relays. productIdFor picks the product for each
 * source, and both purchase and trackPurchase go through it, so they resolve the id the same way.
 * The Single from purchase does not error: a failure is pushed to the error relay and becomes
 * false.
 */
package app.premium

import io.reactivex.Single
import app.base.BaseDisposableOwner
import app.onboarding4.PurchaseTracker
import app.onboarding5.SpecialOfferProductIdUseCase
import purchase.PurchaseResult
import purchase.PurchaseSource
import premium.GetPremiumSubscriptionUseCase
import app.rx.subscribeSingle
import billing.usecase.PurchaseSubscriptionUseCase
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay

class PremiumPurchaseViewModel(
    private val buyPremiumUseCase: PurchaseSubscriptionUseCase,
    private val getPremiumSubscriptionUseCase: GetPremiumSubscriptionUseCase,
    private val showPurchaseProgressConsumer: BehaviorRelay<Boolean>,
    private val showPurchaseErrorConsumer: PublishRelay<Unit>,
    private val analytics: PurchaseTracker,
    private val	getSpecialOfferProductIdUseCase: SpecialOfferProductIdUseCase,
) : BaseDisposableOwner() {

    fun purchase(source: PurchaseSource): Single<Boolean> {

        return productIdFor(source)
            .flatMap {
                buyPremiumUseCase.purchase(
                    PurchaseSubscriptionUseCase.BuyPremiumRequest(it, source)
                )
            }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Progress turns on at subscription, before the product id is fetched, and
                // doFinally turns it off after success, error or disposal.
                showPurchaseProgressConsumer.accept(true)
            }
            .map { result ->

                result == PurchaseResult.SUCCESS

            }
            .doOnError {
                // This sits before onErrorReturn, so it sees failures from both the id lookup and
                // the purchase call; since it follows observeOn, it runs on the main thread.
                showPurchaseErrorConsumer.accept(Unit)
            }
            .onErrorReturn {
                false
            }
            .doFinally {

                showPurchaseProgressConsumer.accept(false)
            }

    }
    fun productIdFor(source: PurchaseSource): Single<String> {
        return when (source) {
            // SPECIAL_OFFER and UNSUBSCRIBED_PROMO use the same use case and differ only in the
            // Boolean passed to it. Every other source takes the productId of the first emitted
            // premium subscription, and firstOrError fails if none is emitted.
            PurchaseSource.SPECIAL_OFFER ->  getSpecialOfferProductIdUseCase.getSpecialOfferProductId(false)
            PurchaseSource.UNSUBSCRIBED_PROMO -> getSpecialOfferProductIdUseCase.getSpecialOfferProductId(
                true
            )

            else -> getPremiumSubscriptionUseCase.getPremiumSubscription(Unit).firstOrError().map { it.productId }
        }
    }
    fun trackPurchase(source: PurchaseSource) {

        // Each call looks the id up again, and the subscription is held in this owner's
        // disposable.
        productIdFor(source)
            .subscribeSingle(disposable) { productId: String ->
                analytics.trackPurchase(
                    productId,
                    source.toString()
                )
            }
    }
}
