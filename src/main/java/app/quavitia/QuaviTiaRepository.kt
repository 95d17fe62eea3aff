/*
 * Exposes two popup switches and a gift sample pack as Singles, each built by mapping one field of
 * a popup feature object. The mapping is done by stateless selector objects. Every call asks
 * featureProvider again, so the three answers come from separate requests.
 */
package app.quavitia

import io.reactivex.Single
import config.features.FeatureProvider
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.util.promo.config.exitgiftpopup.feature.QuaviTiaPopupFeature

class QuaviTiaRepository(private val featureProvider: FeatureProvider): QuaviTiaSource {
    /**
     * The map step applies only to a successful value; a failed load has already been replaced by
     * the fallback feature.
     */
    override fun observeAcademyPopupEnabled(): Single<Boolean> {
        return loadQuaviTiaFeature()
            .map(AcademyPopupSelector)
    }

    override fun observeGiftPopupEnabled(): Single<Boolean> {
        return loadQuaviTiaFeature()
            .map(GiftPopupSelector)
    }

    override fun observeGiftSamplePack(): Single<SamplePack> {
        return loadQuaviTiaFeature()
            .map(GiftPackSelector)
    }

    /**
     * All three streams derive from the "pack_exit_popup" feature; a load failure is turned into a
     * default-constructed QuaviTiaPopupFeature.
     */
    private fun loadQuaviTiaFeature(): Single<QuaviTiaPopupFeature> {
        return featureProvider.getFeature("pack_exit_popup", QuaviTiaPopupFeature::class.java)
            .onErrorReturn(::fallbackQuaviTiaFeature)
    }

    /**
     * The throwable is ignored, so every error yields the same object built by the no-arg
     * constructor.
     */
    private fun fallbackQuaviTiaFeature(throwable: Throwable): QuaviTiaPopupFeature {
        return QuaviTiaPopupFeature()
    }

    /**
     * The selectors are singletons that implement function types, so each can be passed straight
     * to map.
     */
    private object AcademyPopupSelector: (QuaviTiaPopupFeature) -> Boolean {
        override fun invoke(feature: QuaviTiaPopupFeature) = feature.isAcademyPopupOnDefaultQuaviTiaEnabled
    }

    private object GiftPopupSelector: (QuaviTiaPopupFeature) -> Boolean {
        override fun invoke(feature: QuaviTiaPopupFeature) = feature.isGiftPopupEnabled
    }

    /**
     * With the fallback feature, the pack returned is whatever the no-arg constructor set.
     */
    private object GiftPackSelector: (QuaviTiaPopupFeature) -> SamplePack {
        override fun invoke(feature: QuaviTiaPopupFeature) = feature.giftSamplePack
    }
}
