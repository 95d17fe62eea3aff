/*
 * Function object used by loopTapAnimationEnabled to read isEnabled from the loop tap config.
 */
package app.academy.features

import pads.loops.dj.make.music.beat.util.promo.config.academy.loops.LoopTapAnimationFeature

internal object LoopTapAnimationEnabledGetter : (LoopTapAnimationFeature) -> Boolean {
    override fun invoke(feature: LoopTapAnimationFeature) = feature.isEnabled
}
