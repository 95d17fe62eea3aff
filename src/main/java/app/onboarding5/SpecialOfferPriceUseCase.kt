/*
 * Prices a special offer in two steps: it resolves the product id from the offer flag, with its
 * premium fallback, then fetches price and trial period for that id.
 */
package app.onboarding5

import io.reactivex.Single
import billing.usecase.GetPriceAndTrialPeriodUseCase
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import pads.loops.dj.make.music.beat.common.entity.PriceAndTrialData

/**
 * Implements a price use case specialized in special offers.
 */
class SpecialOfferPriceUseCase(
    kodein: Kodein
) : PriceAndTrialUseCase() {

    /**
     * Resolved lazily from Kodein, which needs a binding for the concrete
     * GetSpecialOfferProductIdUseCase type.
     */
    private val getPriceAndTrialPeriodUseCase: GetPriceAndTrialPeriodUseCase by kodein.instance()
    private val getSpecialOfferProductIdUseCase: GetSpecialOfferProductIdUseCase by kodein.instance()

    override fun handle(offerFlag: Boolean) = getPriceAndTrialForOffer(offerFlag)

    fun getPriceAndTrialForOffer(offerFlag: Boolean): Single<PriceAndTrialData> {
        // A failure in the price lookup gets no fallback; only the id lookup has one.
        return getSpecialOfferProductIdUseCase.getSpecialOfferProductId(offerFlag).flatMap { trialProductId ->
            getPriceAndTrialPeriodUseCase.execute(trialProductId)
        }
    }
}
