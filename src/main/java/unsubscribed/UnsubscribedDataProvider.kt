package unsubscribed

import config.features.FeatureProvider
import io.reactivex.Single
import pads.loops.dj.make.music.beat.util.promo.config.unsubscribed.feature.UnsubscribedPromoFeature

/**
 * The product id that the unsubscribed promo (feature "unsubscribed_promo") offers.
 */
class UnsubscribedDataProvider(private val featureProvider: FeatureProvider) {

    fun getProductId(): Single<String> =
        featureProvider.getFeature(UnsubscribedPromoFeature.KEY, UnsubscribedPromoFeature::class.java)
            .map { it.productId }
}
