/*
 * Fetches price and trial data for the product id of the first premium subscription emitted, and
 * ignores the Unit input.
 */
package app.onboarding5

import io.reactivex.Single
import billing.usecase.GetPriceAndTrialPeriodUseCase
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import pads.loops.dj.make.music.beat.common.entity.PriceAndTrialData
import premium.GetPremiumSubscriptionUseCase
import premium.PremiumSubscription

class InAppPriceAndTrialUseCase(
    kodein: Kodein
) : AbstractPriceAndTrialUseCase() {

    /**
     * Both dependencies are resolved lazily from Kodein on first access.
     */
    private val getPriceAndTrialPeriodUseCase: GetPriceAndTrialPeriodUseCase by kodein.instance()
    private val getPremiumSubscriptionUseCase: GetPremiumSubscriptionUseCase by kodein.instance()

    override fun execute(input: Unit): Single<PriceAndTrialData> {
        return getPremiumSubscriptionUseCase.execute(Unit)
            .firstElement()
            .map(PremiumSubscription::productId)
            .flatMapSingle { trialProductId ->
                getPriceAndTrialPeriodUseCase.execute(trialProductId)
            }
    }
}
