/*
 * Function object used by firstAcademyLoopHintEnabled to read isEnabled from the first academy
 * loop hint config.
 */
package app.academy.features

import pads.loops.dj.make.music.beat.util.promo.config.academy.hint.FingerHintForFirstAcademyLoopFeature

internal object FirstLoopHintEnabledGetter : (FingerHintForFirstAcademyLoopFeature) -> Boolean {
    override fun invoke(feature: FingerHintForFirstAcademyLoopFeature) = feature.isEnabled
}
