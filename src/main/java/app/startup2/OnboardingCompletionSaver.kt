/*
 * Saves onboarding completion by storing the version number given to the constructor in onboarding
 * preferences.
 */
package app.startup2

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import ui.handlers.OnboardingCompletionAction
import app.preferences2.OnboardingPreferences

class OnboardingCompletionSaver(
    private val onboardingSharedPreferences: OnboardingPreferences,
    private val value: Int
) : OnboardingCompletionAction {

    override fun saveOnboardingCompletion(input: Unit): Completable {
        // Nothing is written until the Completable is subscribed, and the write then runs on the
        // IO scheduler.
        return Completable.fromAction {
            onboardingSharedPreferences.updateOnboardingShownVersion(value)
        }.subscribeOn(Schedulers.io())
    }
}
