package allavik

import io.reactivex.Single
import config.features.FeatureProvider
import pads.loops.dj.make.music.beat.util.promo.config.startuppack.AllaVikPackFeature

/**
 * The key "startUpSamplepack" must match the stored feature name exactly, or only the default
 * feature is seen.
 */
class AllaVikPackRepository(
    private val featureProvider: FeatureProvider
) : AllaVikPackSource {

    override fun observeStartUpSamplepack(): Single<String> {
        // Falls back to a default feature when it cannot be loaded
        return featureProvider.getFeature("startUpSamplepack", AllaVikPackFeature::class.java)
            .onErrorReturn { AllaVikPackFeature() }
            .map { it.startUpSamplepack }
    }
}
