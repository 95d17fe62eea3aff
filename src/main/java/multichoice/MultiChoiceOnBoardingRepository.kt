/*
 * Both reads fetch the whole multi-choice feature and keep one part of it, the page list or the
 * paywall page.
 */
package multichoice

import config.features.FeatureProvider
import io.reactivex.Single
import pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multichoice.MultiChoiceOnBoardingFeature
import pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multichoice.MultiChoiceOnBoardingFeaturePageItem
import pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multichoice.MultiChoiceOnBoardingFeaturePaywallPage

/**
 * Reads the multi-choice onboarding pages from the "multi_choice_on_boarding" feature. A failed
 * lookup gives the feature's defaults.
 */
class MultiChoiceOnBoardingRepository(private val featureProvider: FeatureProvider) : Reader {

    override fun readPageItems(): Single<Array<MultiChoiceOnBoardingFeaturePageItem>> =
        loadFeature().map { it.pages }

    override fun readPaywallPage(): Single<MultiChoiceOnBoardingFeaturePaywallPage> =
        loadFeature().map { it.paywallPage }

    /**
     * Each call makes its own lookup, and nothing is kept between reads. On any error the
     * feature's no-argument constructor supplies the pages and paywall page, so a lookup failure
     * doesn't reach subscribers.
     */
    private fun loadFeature(): Single<MultiChoiceOnBoardingFeature> =
        featureProvider.getFeature(MultiChoiceOnBoardingFeature.FEATURE_KEY, MultiChoiceOnBoardingFeature::class.java)
            .onErrorReturn { MultiChoiceOnBoardingFeature() }
}
