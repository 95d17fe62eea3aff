/*
 * Resolves a special offer product id. A true flag reads it from the unsubscribed source and a
 * false flag from the special offer source. Any error, including an empty id, falls back to the
 * premium subscription's product id.
 */
package app.onboarding5

import io.reactivex.Single
import premium.GetPremiumSubscriptionUseCase
import premium.PremiumSubscription
import specialoffer.SpecialOfferDataProvider
import ui.handlers.Handler2
import unsubscribed.UnsubscribedDataProvider

class GetSpecialOfferProductIdUseCase(
    private val specialOfferDataProvider: SpecialOfferDataProvider,
    private val unsubscribedDataProvider: UnsubscribedDataProvider,
    private val getPremiumSubscriptionUseCase: GetPremiumSubscriptionUseCase
) : Handler2<Boolean, Single<String>> {

    override fun handle(offerFlag: Boolean) = getSpecialOfferProductId(offerFlag)

    fun getSpecialOfferProductId(offerFlag: Boolean): Single<String> {
        return (if (offerFlag) {
            unsubscribedDataProvider.getProductId()
        } else {
            specialOfferDataProvider.getProductIds()
        })
            .doOnSuccess(NonEmptyIdValidator)
            .onErrorResumeNext(getPremiumProductId())
    }

    fun getPremiumProductId(): Single<String> {
        return getPremiumSubscriptionUseCase.execute(Unit)
            .firstOrError()
            .map(PremiumSubscription::productId)
    }

    object NonEmptyIdValidator : (String) -> Unit {
        override fun invoke(productId: String) {
            // require throws on an empty id, and doOnSuccess turns that into an error that
            // triggers the premium fallback.
            require(productId.isNotEmpty())
        }
    }
}
