package app.onboarding5

import an.b_2
import onboarding.lifecycle.OnboardingLifecycleListener
import ui.handlers.CompletableHandler

class FinishOnboardingUseCase(
    private val onboardingLifecycleListener: OnboardingLifecycleListener
) : CompletableHandler {

    override fun execute(input: Unit): b_2 {
        // The listener is disposed before shouldShowNotification supplies the returned
        // completable.
        onboardingLifecycleListener.dispose()
        return onboardingLifecycleListener.shouldShowNotification()
    }
}
