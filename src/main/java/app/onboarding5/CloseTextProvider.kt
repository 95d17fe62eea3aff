/*
 * Exposes the onboarding configuration's close text as a Single by mapping the repository's ObData
 * through a stateless selector object.
 */
package app.onboarding5

import io.reactivex.Single
import app.onboarding3.OnboardingRepository
import pads.loops.dj.make.music.beat.common.entity.ObData
import ui.handlers.Handler2

class CloseTextProvider(private val multiPageOnBoardingPagesDataProvider: OnboardingRepository) : Handler2<kotlin.Unit, Single<String>> {

    object CloseTextSelector : (ObData) -> String {
        override fun invoke(p1: ObData): String {
            return p1.closeText
        }
    }

    override fun execute(input: kotlin.Unit): Single<String> {
        // The selector is applied to whatever single ObData getObData emits.
        return this.multiPageOnBoardingPagesDataProvider.getObData().map(CloseTextSelector)
    }

}
