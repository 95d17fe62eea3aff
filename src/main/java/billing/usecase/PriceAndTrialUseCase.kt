package billing.usecase

import an.w_2
import app.pack.store.PackStore
import co.c_2
import pads.loops.dj.make.music.beat.common.entity.PriceAndTrialData
import ui.handlers.Handler2

class PriceAndTrialUseCase(
    private val billingManager: PackStore
) : Handler2<String, w_2<PriceAndTrialData>> {
    object PriceAndTrialMapper : (Pair<String, Int>) -> PriceAndTrialData {
        override fun invoke(it: Pair<String, Int>): PriceAndTrialData {
            val (price, trialDays) = it
            return PriceAndTrialData.Success(price, trialDays)
        }
    }

    // Emits Error when no price and trial data is produced
    override fun execute(input: String): w_2<PriceAndTrialData> {
        return c_2.a(
            billingManager.getPackName(input),
            billingManager.getPackProgress(input)
        )
            .w(PriceAndTrialMapper)
            .y()
            .H(w_2.x(PriceAndTrialData.Error))
    }

}
