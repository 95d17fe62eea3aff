/*
 * Reads the "specialOffer" feature config and maps it either to its product id or to
 * SpecialOfferData. Both public methods go through loadFeature, so each call asks the
 * FeatureProvider again, and a failed load is replaced by a default SpecialOfferFeature rather
 * than surfacing an error.
 */
package specialoffer

import io.reactivex.Single
import config.features.FeatureProvider
import pads.loops.dj.make.music.beat.common.entity.SpecialOfferData
import pads.loops.dj.make.music.beat.util.promo.config.specialoffer.SpecialOfferFeature

class SpecialOfferRepository(private val featureProvider: FeatureProvider) : SpecialOfferSource {

    override fun getProductIds(): Single<String> = loadFeature()
        .map(FeatureToProductIdMapper)

    override fun getSpecialOffers(): Single<SpecialOfferData> = loadFeature()
        .map(FeatureToOfferMapper)

    private fun loadFeature(): Single<SpecialOfferFeature> =
        featureProvider.getFeature(
            "specialOffer",
            SpecialOfferFeature::class.java
        )
        .onErrorReturn(::fallbackFeature)

    companion object {

        // Any loading error yields a feature built entirely from its defaults.
        private fun fallbackFeature(it: Throwable) = SpecialOfferFeature()

        // The product id comes straight from the feature, so after a failed load callers receive
        // the default feature's productId.
        object FeatureToProductIdMapper : (SpecialOfferFeature) -> String {

            override fun invoke(it: SpecialOfferFeature): String = it.productId
        }

        object FeatureToOfferMapper : (SpecialOfferFeature) -> SpecialOfferData {

            override fun invoke(feature: SpecialOfferFeature): SpecialOfferData = SpecialOfferData(
                feature.enabled,
                feature.title,
                feature.subTitle,
                feature.buttonText,
                feature.priceText,
                feature.priceText,
                feature.policyText
            )
        }
    }
}
