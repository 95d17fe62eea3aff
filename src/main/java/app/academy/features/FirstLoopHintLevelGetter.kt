/*
 * Function object used by firstAcademyLoopHintLevel to read the Int level from that same hint
 * config.
 */
package app.academy.features

import pads.loops.dj.make.music.beat.util.promo.config.academy.hint.FingerHintForFirstAcademyLoopFeature

internal object FirstLoopHintLevelGetter : (FingerHintForFirstAcademyLoopFeature) -> Int {
    override fun invoke(feature: FingerHintForFirstAcademyLoopFeature) = feature.level
}
