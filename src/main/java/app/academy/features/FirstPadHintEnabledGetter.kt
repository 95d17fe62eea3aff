/*
 * Function object that firstAcademyPadHintEnabled maps over, returning the first pad hint config's
 * isEnabled flag.
 */
package app.academy.features

import pads.loops.dj.make.music.beat.util.promo.config.academy.hint.FingerHintForTheFirstPadFeature

internal object FirstPadHintEnabledGetter : (FingerHintForTheFirstPadFeature) -> Boolean {
    override fun invoke(feature: FingerHintForTheFirstPadFeature) = feature.isEnabled
}
