package app.premium

import an.w_2
import app.base.BaseDisposableOwner
import app.onboarding4.PurchaseTracker
import app.onboarding5.SpecialOfferProductIdUseCase
import app.premium.purchase.PurchaseResult
import app.premium.purchase.PurchaseSource
import app.premium.subscription.GetPremiumSubscriptionUseCase
import app.rx.subscribeSingle
import billing.usecase.PurchaseSubscriptionUseCase
import hk.b_2
import hk.c_2

class PremiumPurchaseViewModel(
    private val buyPremiumUseCase: PurchaseSubscriptionUseCase,
    private val getPremiumSubscriptionUseCase: GetPremiumSubscriptionUseCase,
    private val showPurchaseProgressConsumer: b_2<Boolean>,
    private val showPurchaseErrorConsumer: c_2<Unit>,
    private val analytics: PurchaseTracker,
    private val	getSpecialOfferProductIdUseCase: SpecialOfferProductIdUseCase,
) : BaseDisposableOwner() {

    fun purchase(source: PurchaseSource): w_2<Boolean> {

        return productIdFor(source)
            .p {
                buyPremiumUseCase.purchase(
                    PurchaseSubscriptionUseCase.BuyPremiumRequest(it, source)
                )
            }
            .A(dn.a_2.a())
            .k {
                // Progress is shown with true here and hidden with false below. Removing either
                // call leaves the indicator stuck in one state.
                showPurchaseProgressConsumer.accept(true)
            }
            .y { result ->

                result == PurchaseResult.SUCCESS

            }
            .j {
                showPurchaseErrorConsumer.accept(Unit)
            }
            .D {
                false
            }
            .h {

                showPurchaseProgressConsumer.accept(false)
            }

    }
    fun productIdFor(source: PurchaseSource): w_2<String> {
        return when (source) {
            // Both special-offer sources use the same use case and differ only in the flag: false
            // here, true for UNSUBSCRIBED_PROMO.
            PurchaseSource.SPECIAL_OFFER ->  getSpecialOfferProductIdUseCase.getSpecialOfferProductId(false)
            PurchaseSource.UNSUBSCRIBED_PROMO -> getSpecialOfferProductIdUseCase.getSpecialOfferProductId(
                true
            )

            else -> getPremiumSubscriptionUseCase.getPremiumSubscription(Unit).F().y { it.productId }
        }
    }
    /**
     * Looks up the product id separately from purchase. The subscription is tied to this owner's
     * disposable, so it stops when that is disposed.
     */
    fun trackPurchase(source: PurchaseSource) {

        productIdFor(source)
            .subscribeSingle(disposable) { productId: String ->
                analytics.trackPurchase(
                    productId,
                    source.toString()
                )
            }
    }
}
