package allavik

import an.w_2
import config.features.FeatureProvider
import pads.loops.dj.make.music.beat.util.promo.config.startuppack.AllaVikPackFeature

/**
 * The key "startUpSamplepack" must match the stored feature name exactly, or only the default
 * feature is seen.
 */
class AllaVikPackRepository(
    private val featureProvider: FeatureProvider
) : AllaVikPackSource {

    override fun observeStartUpSamplepack(): w_2<String> {
        // Falls back to a default feature when it cannot be loaded
        return featureProvider.getFeature("startUpSamplepack", AllaVikPackFeature::class.java)
            .D { AllaVikPackFeature() }
            .y { it.startUpSamplepack }
    }
}
