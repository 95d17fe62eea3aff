/*
 * Builds price and trial data for one id by zipping two PackStore Maybes, the String from
 * getPackName and the Int from getPackProgress, into a PriceAndTrialData result.
 */
package billing.usecase

import io.reactivex.Single
import app.pack.store.PackStore
import io.reactivex.rxkotlin.Maybes
import pads.loops.dj.make.music.beat.common.entity.PriceAndTrialData
import ui.handlers.Handler2

class PriceAndTrialUseCase(
    private val billingManager: PackStore
) : Handler2<String, Single<PriceAndTrialData>> {
    /**
     * Splits the pair into price and trial days and wraps them in Success.
     */
    object PriceAndTrialMapper : (Pair<String, Int>) -> PriceAndTrialData {
        override fun invoke(it: Pair<String, Int>): PriceAndTrialData {
            val (price, trialDays) = it
            return PriceAndTrialData.Success(price, trialDays)
        }
    }

    // Emits Error when no price and trial data is produced
    override fun execute(input: String): Single<PriceAndTrialData> {
        // If either Maybe is empty, the zip completes empty; onErrorComplete turns any error into
        // empty too, so switchIfEmpty emits Error instead of failing the Single.
        return Maybes.zip(
            billingManager.getPackName(input),
            billingManager.getPackProgress(input)
        )
            .map(PriceAndTrialMapper)
            .onErrorComplete()
            .switchIfEmpty(Single.just(PriceAndTrialData.Error))
    }

}
