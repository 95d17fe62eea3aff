package app.ads5

import an.w_2
import rewarded.RewardedDataProvider
import ui.handlers.Handler2

class RewardedDataUseCase(
    private val rewardedDataProvider: RewardedDataProvider
) : Handler2<Unit, w_2<String>> {
    /**
     * The Unit input carries nothing; the provider's rewarded data is returned unchanged.
     */
    override fun handle(input: Unit): w_2<String> {
        return rewardedDataProvider.getRewardedData()
    }
}
