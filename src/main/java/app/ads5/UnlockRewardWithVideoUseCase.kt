package app.ads5

import an.w_2
import app.ads4.ApiService
import rewards.Reward
import ui.handlers.Handler2

class UnlockRewardWithVideoUseCase(
    private val adsFacade: ApiService
) : Handler2<UnlockRewardWithVideoUseCase.UnlockParams, w_2<Boolean>> {

    /**
     * Carries the reward to unlock and the impression source label for the facade.
     */
    class UnlockParams(
        val reward: Reward,
        val impressionSource: String
    )

    override fun handle(input: UnlockParams): w_2<Boolean> {
        /**
         * The reward is handed to the facade as its access reason.
         */
        return adsFacade.unlockRewardWithVideo(
            accessReason = input.reward,
            impressionSource = input.impressionSource
        )
    }
}
