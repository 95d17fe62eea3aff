package settings

import config.features.FeatureProvider
import io.reactivex.Single
import pads.loops.dj.make.music.beat.util.promo.config.multisubscription.feature.MultiSubscriptionBannerFeature

/**
 * Whether the multi-subscription banner is on, from the config feature "multi_subscription_banner".
 * A feature that can't be read counts as off.
 */
class Settings(private val featureProvider: FeatureProvider) {

    fun isEnabled(): Single<Boolean> =
        featureProvider.getFeature(MultiSubscriptionBannerFeature.KEY, MultiSubscriptionBannerFeature::class.java)
            .map { it.isEnabled }
            .onErrorReturnItem(false)
}
