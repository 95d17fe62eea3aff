/*
 * Starts a rewarded-video unlock by passing UnlockParams' reward and impression source to
 * ApiService.unlockRewardWithVideo and returning its Single.
 */
package app.ads5

import io.reactivex.Single
import app.ads4.ApiService
import rewards.Reward
import ui.handlers.Handler2

class UnlockRewardWithVideoUseCase(
    private val adsFacade: ApiService
) : Handler2<UnlockRewardWithVideoUseCase.UnlockParams, Single<Boolean>> {

    /**
     * Pairs the reward being unlocked with the impression source label sent along with it.
     */
    class UnlockParams(
        val reward: Reward,
        val impressionSource: String
    )

    override fun handle(input: UnlockParams): Single<Boolean> {
        return adsFacade.unlockRewardWithVideo(
            accessReason = input.reward,
            impressionSource = input.impressionSource
        )
    }
}
