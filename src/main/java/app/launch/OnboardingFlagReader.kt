/*
 * Reports whether onboarding was shown for the given flag key. The preferences read runs on the io
 * scheduler and is repeated on each subscription.
 */
package app.launch

import io.reactivex.Single
import app.preferences2.OnboardingPreferences
import io.reactivex.schedulers.Schedulers
import ui.handlers.Handler2

import kotlin.Unit

class OnboardingFlagReader(
    private val onboardingSharedPreferences: OnboardingPreferences,
    private val flagKey: Int,
) : Handler2<Unit, Single<Boolean>> {

    override fun handle(input: Unit): Single<Boolean> =
        Single.fromCallable { onboardingSharedPreferences.isAppVersionCodeOnboardingShown(flagKey) }
            .subscribeOn(Schedulers.io())
}
