/*
 * Function object passed to map in ballForPadsEnabled, returning the config's isEnabled flag.
 */
package app.academy.features

import pads.loops.dj.make.music.beat.util.promo.config.academy.pads.BallForAcademyPadsFeature

internal object BallForPadsEnabledGetter : (BallForAcademyPadsFeature) -> Boolean {
    override fun invoke(feature: BallForAcademyPadsFeature) = feature.isEnabled
}
