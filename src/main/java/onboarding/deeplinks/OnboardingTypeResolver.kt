package onboarding.deeplinks

import an.l_2
import an.w_2
import app.attribution.AttributionResultListener
import do_.a_2

class OnboardingTypeResolver(
    private val appsFlyerAttributionResultListener: AttributionResultListener,
    private val deferredDeepLinksPreferences: DeferredDeepLinksPreferences
) {

    // Falls back to Unknown, and stores it, when no onboarding type has been saved
    fun observeOnboardingType(): w_2<OnboardingType> {
        return l_2.f<String> {
            val onboardingType = deferredDeepLinksPreferences.onboardingType
            // The stored value defaults to an empty string, so empty means no type has been saved
            // and the block completes without a value.
            if (onboardingType.isEmpty()) {
                it.onComplete()
            } else {
                it.onSuccess(onboardingType)
            }
        }.E(a_2.c())
            .G(appsFlyerAttributionResultListener.attributionResult())
            .i { deferredDeepLinksPreferences.onboardingType = it }
            .g { deferredDeepLinksPreferences.onboardingType = OnboardingType.Unknown.key }
            .w { OnboardingType.fromValue(it) }
            .O(OnboardingType.Unknown)
    }
}
