/*
 * Function object used by padsMaxBoundInTicks to read the Long padsMaxBoundInTicks field from the
 * accuracy config.
 */
package app.academy.features

import pads.loops.dj.make.music.beat.util.promo.config.academy.accuracy.AcademyAccuracyMaxBoundFeature

internal object PadsMaxBoundGetter : (AcademyAccuracyMaxBoundFeature) -> Long {
    override fun invoke(feature: AcademyAccuracyMaxBoundFeature) = feature.padsMaxBoundInTicks
}
