/*
 * Function object used by academyWithPadsEnabled to turn the fetched config into its enabled flag.
 */
package app.academy.features

import pads.loops.dj.make.music.beat.util.promo.config.academy.pads.AcademyWithPadsFeature

internal object AcademyWithPadsEnabledGetter : (AcademyWithPadsFeature) -> Boolean {
    override fun invoke(feature: AcademyWithPadsFeature) = feature.enabled
}
