package app.onboarding5

import an.w_2
import app.preferences2.OnboardingPreferences
import do_.a_2
import ui.handlers.Handler2

/**
 * The preferences lookup is keyed by the page index given at construction, never by the input.
 */
class OnboardingPageSeenCheck(private val onboardingSharedPreferences: OnboardingPreferences, private val pageIndex: Int): Handler2<kotlin.Unit, w_2<Boolean>>{
    override fun execute(input: kotlin.Unit): w_2<Boolean> {
        return w_2.v {
            this.onboardingSharedPreferences.isAppVersionCodeNotificationShown(pageIndex)
        }.J(a_2.c())
    }
}
