package billing.usecase

import an.w_2
import app.pack.store.PackStore
import purchase.PurchaseResult
import purchase.PurchaseSource
import ui.handlers.Handler2

class PurchaseSubscriptionUseCase(
    private val billingManager: PackStore,
    private val processFreeToPremiumUseCase: CloseAdsUseCase
) : Handler2<PurchaseSubscriptionUseCase.BuyPremiumRequest, w_2<PurchaseResult>> {

    override fun execute(input: BuyPremiumRequest): w_2<PurchaseResult> =
        billingManager.updatePack(input.id, input.source)
            .l { result ->
                if (result == PurchaseResult.SUCCESS) {
                    processFreeToPremiumUseCase.execute(Unit)
                }
            }


    class BuyPremiumRequest(
        val id: String,
        val source: PurchaseSource
    )
}
