/*
 * Function object used by loopTapType to read the String type from the loop tap config.
 */
package app.academy.features

import pads.loops.dj.make.music.beat.util.promo.config.academy.loops.LoopTapAnimationFeature

internal object LoopTapTypeGetter : (LoopTapAnimationFeature) -> String {
    override fun invoke(feature: LoopTapAnimationFeature) = feature.type
}
