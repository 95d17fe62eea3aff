/*
 * Resolves the onboarding type once per subscription. A saved value is used first; otherwise the
 * attribution result stream supplies one. Whatever string is found is saved before it is mapped to
 * a type.
 */
package onboarding.deeplinks

import io.reactivex.Maybe
import io.reactivex.Single
import app.attribution.AttributionResultListener
import io.reactivex.schedulers.Schedulers

class OnboardingTypeResolver(
    private val appsFlyerAttributionResultListener: AttributionResultListener,
    private val deferredDeepLinksPreferences: DeferredDeepLinksPreferences
) {

    // Falls back to Unknown, and stores it, when no onboarding type has been saved
    fun observeOnboardingType(): Single<OnboardingType> {
        // The preference is read on the io scheduler. The attribution stream is subscribed to only
        // when nothing has been saved.
        return Maybe.create<String> {
            val onboardingType = deferredDeepLinksPreferences.onboardingType
            if (onboardingType.isEmpty()) {
                it.onComplete()
            } else {
                it.onSuccess(onboardingType)
            }
        }.subscribeOn(Schedulers.io())
            .switchIfEmpty(appsFlyerAttributionResultListener.resultStream)
            .doOnSuccess { deferredDeepLinksPreferences.onboardingType = it }
            .doOnComplete { deferredDeepLinksPreferences.onboardingType = OnboardingType.Unknown.key }
            .map { OnboardingType.fromValue(it) }
            .toSingle(OnboardingType.Unknown)
    }
}
