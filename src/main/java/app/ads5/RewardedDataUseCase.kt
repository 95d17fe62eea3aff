/*
 * Serves rewarded data as a Handler2 that takes no input and returns RewardedDataProvider's Single
 * as it is.
 */
package app.ads5

import io.reactivex.Single
import rewarded.RewardedDataProvider
import ui.handlers.Handler2

class RewardedDataUseCase(
    private val rewardedDataProvider: RewardedDataProvider
) : Handler2<Unit, Single<String>> {
    override fun handle(input: Unit): Single<String> {
        return rewardedDataProvider.getRewardedData()
    }
}
