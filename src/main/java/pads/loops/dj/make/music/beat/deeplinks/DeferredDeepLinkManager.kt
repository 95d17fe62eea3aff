package pads.loops.dj.make.music.beat.deeplinks

import io.reactivex.Single
import onboarding.deeplinks.OnboardingType
import onboarding.deeplinks.OnboardingTypeResolver

/**
 * The onboarding type that a deferred deep link (install attribution) asks for.
 */
class DeferredDeepLinkManager(private val onboardingTypeResolver: OnboardingTypeResolver) {

    fun getOnboardingType(): Single<OnboardingType> = onboardingTypeResolver.observeOnboardingType()
}
