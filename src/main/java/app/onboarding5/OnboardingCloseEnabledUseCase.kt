/*
 * Reports whether onboarding close is enabled by mapping the source's close data to its enabled
 * field.
 */
package app.onboarding5

import io.reactivex.Single
import onboarding.close.OnboardingCloseSource
import pads.loops.dj.make.music.beat.common.entity.ObCloseData
import ui.handlers.Handler2

/**
 * Determines whether onboarding close is enabled.
 */
class OnboardingCloseEnabledUseCase(
    private val onboardingCloseDataProvider: OnboardingCloseSource
) : Handler2<Unit, Single<Boolean>> {
    override fun handle(input: Unit) = execute(input)

    override fun execute(input: Unit): Single<Boolean> {
        // Each call maps the onboardingClose Single, so errors from the source pass to the
        // subscriber unchanged.
        return onboardingCloseDataProvider.onboardingClose.map(CloseEnabledSelector)
    }

    private object CloseEnabledSelector : (ObCloseData) -> Boolean {
        override fun invoke(obCloseData: ObCloseData) = obCloseData.enabled
    }
}
