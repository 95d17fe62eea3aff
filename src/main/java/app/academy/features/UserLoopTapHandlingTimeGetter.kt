/*
 * Function object used by userLoopTapHandlingTimeInMs, returning the accuracy config's
 * timeForUserLoopTapHandlingInMs as a Long.
 */
package app.academy.features

import pads.loops.dj.make.music.beat.util.promo.config.academy.accuracy.AcademyAccuracyMaxBoundFeature

internal object UserLoopTapHandlingTimeGetter : (AcademyAccuracyMaxBoundFeature) -> Long {
    override fun invoke(feature: AcademyAccuracyMaxBoundFeature) = feature.timeForUserLoopTapHandlingInMs
}
