package app.onboarding5

import an.w_2
import app.onboarding3.OnboardingRepository
import pads.loops.dj.make.music.beat.common.entity.ObData
import ui.handlers.Handler2

class CloseTextProvider(private val multiPageOnBoardingPagesDataProvider: OnboardingRepository) : Handler2<kotlin.Unit, w_2<String>> {

    /**
     * Takes only the close text from the onboarding data and passes it on unchanged, with no
     * fallback.
     */
    object CloseTextSelector : (ObData) -> String {
        override fun invoke(p1: ObData): String {
            return p1.closeText
        }
    }

    override fun execute(input: kotlin.Unit): w_2<String> {
        val closeTextSelector = CloseTextSelector
        return this.multiPageOnBoardingPagesDataProvider.obData.y(closeTextSelector)
    }

}
