/*
 * Reports whether the tutorial is enabled by reading the "tutorial" feature config.
 */
package app.tutorial2

import config.features.FeatureProvider
import pads.loops.dj.make.music.beat.util.promo.config.tutorial.feature.TutorialFeature
import io.reactivex.Single

class TutorialFeatureChecker(
    private val featureProvider: FeatureProvider
): TutorialStateSource {
    /**
     * Any lookup or mapping error becomes false, so subscribers never receive an error.
     */
    override fun isTutorialEnabled(): Single<Boolean> =
        featureProvider.getFeature("tutorial", TutorialFeature::class.java)
            .map(TutorialFeature::isEnabled)
            .onErrorReturnItem(false)
}
