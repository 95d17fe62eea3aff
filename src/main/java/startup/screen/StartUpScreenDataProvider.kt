package startup.screen

import config.features.FeatureProvider
import io.reactivex.Single
import pads.loops.dj.make.music.beat.common.entity.StartUpScreen
import pads.loops.dj.make.music.beat.util.promo.config.startupscreen.StartUpScreenFeature

/**
 * The screen a first start opens over the start-up pack (feature "start_up_screen"), the default
 * screen when the feature cannot be read.
 */
class StartUpScreenDataProvider(private val featureProvider: FeatureProvider) {

    fun getStartUpScreen(): Single<StartUpScreen> =
        featureProvider.getFeature(StartUpScreenFeature.FEATURE_KEY, StartUpScreenFeature::class.java)
            .onErrorReturn { StartUpScreenFeature() }
            .map { it.startUpScreen }
}
