package app.launch

import an.Single
import app.preferences2.OnboardingPreferences
import do_.Schedulers
import ui.handlers.Handler

import kotlin.Unit

class OnboardingFlagReader(
    private val onboardingSharedPreferences: OnboardingPreferences,
    private val flagKey: Int,
) : Handler<Unit, Single<Boolean>> {

    /**
     * The preference is read inside fromCallable, so nothing is read until subscription.
     */
    override fun handle(input: Unit): Single<Boolean> =
        Single.fromCallable { onboardingSharedPreferences.isAppVersionCodeOnboardingShown(flagKey) }
            .subscribeOn(Schedulers.c())
}
