/*
 * Starts a purchase for a request's id and source through PackStore.updatePack, and when the
 * result is SUCCESS runs CloseAdsUseCase as a side effect before the result reaches the
 * subscriber.
 */
package billing.usecase

import io.reactivex.Single
import app.pack.store.PackStore
import purchase.PurchaseResult
import purchase.PurchaseSource
import ui.handlers.Handler2

class PurchaseSubscriptionUseCase(
    private val billingManager: PackStore,
    private val processFreeToPremiumUseCase: CloseAdsUseCase
) : Handler2<PurchaseSubscriptionUseCase.BuyPremiumRequest, Single<PurchaseResult>> {

    override fun execute(input: BuyPremiumRequest): Single<PurchaseResult> =
        billingManager.updatePack(input.id, input.source)
            .doOnSuccess { result ->
                if (result == PurchaseResult.SUCCESS) {
                    // Any result other than SUCCESS passes through without this call.
                    processFreeToPremiumUseCase.execute(Unit)
                }
            }

    /**
     * Same as execute: the same Single with the same side effect.
     */
    fun purchase(input: BuyPremiumRequest): Single<PurchaseResult> = execute(input)

    class BuyPremiumRequest(
        val id: String,
        val source: PurchaseSource
    )
}
