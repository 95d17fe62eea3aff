/*
 * Finishes onboarding by disposing the lifecycle listener and returning its notification
 * Completable.
 */
package app.onboarding5

import io.reactivex.Completable
import onboarding.lifecycle.OnboardingLifecycleListener
import ui.handlers.OnboardingFinisher

class FinishOnboardingUseCase(
    private val onboardingLifecycleListener: OnboardingLifecycleListener
) : OnboardingFinisher {

    override fun execute(input: Unit): Completable {
        // Disposal happens when execute is called, before anyone subscribes to the returned
        // Completable.
        onboardingLifecycleListener.dispose()
        return onboardingLifecycleListener.shouldShowNotification()
    }
}
