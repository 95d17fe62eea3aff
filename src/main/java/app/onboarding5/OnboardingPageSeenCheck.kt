package app.onboarding5

import io.reactivex.Single
import app.preferences2.OnboardingPreferences
import io.reactivex.schedulers.Schedulers
import ui.handlers.Handler2

/**
 * The preferences lookup is keyed by the app version code given at construction, never by the input.
 */
class OnboardingPageSeenCheck(private val onboardingSharedPreferences: OnboardingPreferences, private val appVersionCode: Int): Handler2<kotlin.Unit, Single<Boolean>>{
    override fun execute(input: kotlin.Unit): Single<Boolean> {
        return Single.fromCallable {
            this.onboardingSharedPreferences.isAppVersionCodeNotificationShown(appVersionCode)
        }.subscribeOn(Schedulers.io())
    }
}
