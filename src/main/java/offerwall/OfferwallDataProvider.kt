package offerwall

import config.features.FeatureProvider
import io.reactivex.Single
import pads.loops.dj.make.music.beat.util.promo.config.offerwall.feature.OfferwallFeature

/**
 * Reads the "offerwall" feature: whether the offerwall may be shown.
 */
class OfferwallDataProvider(private val featureProvider: FeatureProvider) {

    /**
     * A failed lookup counts as the feature's default (disabled).
     */
    fun isOfferwallEnabled(): Single<Boolean> =
        featureProvider.getFeature(OfferwallFeature.KEY, OfferwallFeature::class.java)
            .onErrorReturn { OfferwallFeature() }
            .map { it.enabled }
}
