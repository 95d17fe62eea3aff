/*
 * Decides whether an AcademyLevelRequest is granted. Premium users get true at once. Everyone else
 * goes through the rewarded-video unlock, whose result becomes the answer. The premium stream is
 * built once and sampled anew on each call.
 */
package app.ads5

import io.reactivex.Single
import app.ads4.AcademyLevelRequest
import billing.usecase.IsPremiumUseCase
import ui.handlers.Handler2

class RewardedPremiumGate(
    unlockRewardWithVideoUseCase: UnlockRewardWithVideoUseCase,
    observeHasPremiumUseCase: IsPremiumUseCase
) : Handler2<AcademyLevelRequest, Single<Boolean>> {
    private val unlockUseCase = unlockRewardWithVideoUseCase
    /**
     * The premium source is obtained once here, and each handle call reads it again through firstElement().
     */
    private val hasPremium = observeHasPremiumUseCase.execute(Unit)

    override fun handle(input: AcademyLevelRequest): Single<Boolean> {
        // If the premium source completes without emitting, firstElement is empty and
        // flatMapSingle fails the Single with NoSuchElementException.
        return hasPremium.firstElement()
            .flatMapSingle { active ->
                if (active) Single.just(true) else {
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
