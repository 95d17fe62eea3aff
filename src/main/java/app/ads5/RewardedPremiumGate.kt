package app.ads5

import an.w_2
import app.ads4.AcademyLevelRequest
import billing.usecase.IsPremiumUseCase
import ui.handlers.Handler2

class RewardedPremiumGate(
    unlockRewardWithVideoUseCase: UnlockRewardWithVideoUseCase,
    observeHasPremiumUseCase: IsPremiumUseCase
) : Handler2<AcademyLevelRequest, w_2<Boolean>> {
    private val unlockUseCase = unlockRewardWithVideoUseCase
    /**
     * The premium source is obtained once here, and each handle call reads it again through E().
     */
    private val hasPremium = observeHasPremiumUseCase.execute(Unit)

    override fun handle(input: AcademyLevelRequest): w_2<Boolean> {
        return hasPremium.E()
            .p { active ->
                if (active) w_2.x(true) else {
                    unlockUseCase.handle(
                        UnlockRewardWithVideoUseCase.UnlockParams(
                            reward = input,
                            impressionSource = "rewardedVideoImpressionSource"
                        )
                    )
                }
            }
    }
}
