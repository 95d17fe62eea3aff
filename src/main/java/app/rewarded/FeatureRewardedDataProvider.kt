package app.rewarded

import config.features.FeatureProvider
import io.reactivex.Single
import pads.loops.dj.make.music.beat.util.promo.config.rewarded.RewardedPromoFeature
import pads.loops.dj.make.music.beat.util.promo.config.rewarded.RewardedPromoInfoFeature
import rewarded.RewardedDataProvider

/**
 * The rewarded promo's data from the remote features: whether it is on (feature "rewarded_pack")
 * and the price text of its dialog (feature "rewarded_promo_info"). A failed lookup counts as the
 * feature's default: on, with no price text of its own.
 */
class FeatureRewardedDataProvider(private val featureProvider: FeatureProvider) : RewardedDataProvider {

    override fun isRewardedAvailable(): Single<Boolean> = featureProvider
        .getFeature(RewardedPromoFeature.FEATURE_KEY, RewardedPromoFeature::class.java)
        .onErrorReturn { RewardedPromoFeature() }
        .map { it.enabled }

    override fun getRewardedData(): Single<String> = featureProvider
        .getFeature(RewardedPromoInfoFeature.KEY, RewardedPromoInfoFeature::class.java)
        .onErrorReturn { RewardedPromoInfoFeature() }
        .map { it.priceText }
}
