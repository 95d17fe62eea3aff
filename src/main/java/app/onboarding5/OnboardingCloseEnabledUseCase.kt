package app.onboarding5

import an.w_2
import onboarding.close.OnboardingCloseDataProvider
import pads.loops.dj.make.music.beat.common.entity.ObCloseData
import ui.handlers.Handler2

/**
 * Determines whether onboarding close is enabled.
 */
class OnboardingCloseEnabledUseCase(
    private val onboardingCloseDataProvider: OnboardingCloseDataProvider
) : Handler2<Unit, w_2<Boolean>> {
    override fun handle(input: Unit) = execute(input)

    fun execute(input: Unit): w_2<Boolean> {
        // Only the enabled field of the close data is kept.
        return onboardingCloseDataProvider.getOnboardingClose().y(CloseEnabledSelector)
    }

    /**
     * This stateless singleton selector is reused on every call.
     */
    private object CloseEnabledSelector : (ObCloseData) -> Boolean {
        override fun invoke(obCloseData: ObCloseData) = obCloseData.enabled
    }
}
