package pads.loops.dj.make.music.beat.util.promo.config.onboarding.provider

import config.features.FeatureProvider
import io.reactivex.Single
import onboarding.OnBoardingType
import pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.OnBoardingTypeFeature

/**
 * The kind of onboarding to show (feature "on_boarding_type"), the feature's default when it cannot
 * be read.
 */
class OnBoardingTypeProvider(private val featureProvider: FeatureProvider) {

    fun getOnBoardingType(): Single<OnBoardingType> =
        featureProvider.getFeature(OnBoardingTypeFeature.FEATURE_KEY, OnBoardingTypeFeature::class.java)
            .onErrorReturn { OnBoardingTypeFeature() }
            .map { it.type }
}
