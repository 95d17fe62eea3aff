/*
 * Function object used by timeForLoopTapInMs to read the Long timeForLoopTapInMs field from the
 * accuracy config.
 */
package app.academy.features

import pads.loops.dj.make.music.beat.util.promo.config.academy.accuracy.AcademyAccuracyMaxBoundFeature

internal object TimeForLoopTapGetter : (AcademyAccuracyMaxBoundFeature) -> Long {
    override fun invoke(feature: AcademyAccuracyMaxBoundFeature) = feature.timeForLoopTapInMs
}
