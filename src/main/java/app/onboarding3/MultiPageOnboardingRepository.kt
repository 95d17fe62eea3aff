/*
 * Reads the onboarding feature config and maps it either to per-page models or to overall
 * onboarding data. Both public calls load the feature separately and share no cached state. A load
 * error is replaced with a default-constructed feature, so it does not reach subscribers.
 */
package app.onboarding3

import io.reactivex.Single
import config.features.FeatureProvider
import pads.loops.dj.make.music.beat.common.entity.MultiPageObPage
import pads.loops.dj.make.music.beat.common.entity.ObData
import pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multipage.MultiPageOnBoardingPagesFeature

class MultiPageOnboardingRepository(private val featureProvider: FeatureProvider) : OnboardingRepository {
    override fun getPages(): Single<List<MultiPageObPage>> {
        return loadFeature().map(PagesMapper)
    }

    override fun getObData(): Single<ObData> {
        return loadFeature().map(ObDataMapper)
    }

    /**
     * Each call queries the provider again, and onErrorReturn swaps any load failure for a
     * default-constructed feature.
     */
    private fun loadFeature(): Single<MultiPageOnBoardingPagesFeature> {
        return featureProvider
            .getFeature("onboarding", MultiPageOnBoardingPagesFeature::class.java)
            .onErrorReturn { MultiPageOnBoardingPagesFeature() }
    }

    private object PagesMapper : (MultiPageOnBoardingPagesFeature) -> List<MultiPageObPage> {
        override fun invoke(feature: MultiPageOnBoardingPagesFeature): List<MultiPageObPage> {
            // A page's own button text is used unless it is blank (empty or whitespace only), in
            // which case the feature-wide buttonText applies. Every page gets the same
            // trialDefaultDays.
            return feature.pages.map { page ->
                MultiPageObPage(
                    page.title,
                    page.description,
                    page.subtitle2,
                    page.switchText,
                    page.priceText,
                    page.priceText,
                    page.policyText,
                    if (page.buttonText.isBlank()) feature.buttonText else page.buttonText,
                    feature.trialDefaultDays
                )
            }
        }
    }

    private object ObDataMapper : (MultiPageOnBoardingPagesFeature) -> ObData {
        override fun invoke(feature: MultiPageOnBoardingPagesFeature): ObData {
            return ObData(feature.enabled, feature.buttonText, feature.closeText)
        }
    }
}
