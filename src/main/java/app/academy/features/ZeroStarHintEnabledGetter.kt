/*
 * Function object used by zeroStarHintEnabled to read the enabled field of the zero star hint
 * config.
 */
package app.academy.features

import pads.loops.dj.make.music.beat.util.promo.config.academy.hint.AcademyZeroStarHintFeature

internal object ZeroStarHintEnabledGetter : (AcademyZeroStarHintFeature) -> Boolean {
    override fun invoke(feature: AcademyZeroStarHintFeature) = feature.enabled
}
