/*
 * Supplies onboarding-close settings by fetching the "onboardingClose" feature config and mapping
 * it to ObCloseData. A fetch error is replaced by a default-constructed feature, so this Single
 * does not fail on that path. The companion's mapping lambda then copies the enabled flag, text
 * and button text across.
 */
package onboarding.close

import config.features.FeatureProvider
import pads.loops.dj.make.music.beat.common.entity.ObCloseData
import pads.loops.dj.make.music.beat.util.promo.config.onboardingclose.OnboardingCloseFeature
import io.reactivex.Single as Single2

internal class OnboardingCloseRepository(
    private val featureProvider: FeatureProvider,
) : OnboardingCloseSource {
    /**
     * Declared as a getter, so each read builds a new Single and fetches the feature again.
     */
    override val onboardingClose: Single2<ObCloseData>
        get() = featureProvider.getFeature(
            "onboardingClose",
            OnboardingCloseFeature::class.java
        )
            .onErrorReturn {
                OnboardingCloseFeature()
            }
            .map(FeatureToCloseData)

    private companion object {
        val FeatureToCloseData = { feature: OnboardingCloseFeature ->
            ObCloseData(
                enabled = feature.enabled,
                text = feature.text,
                buttonText = feature.buttonText
            )
        }
    }
}
