/*
 * Function object that circleAnimationOnNextPadEnabled maps over, returning the next-pad circle
 * config's isEnabled flag.
 */
package app.academy.features

import pads.loops.dj.make.music.beat.util.promo.config.academy.pads.CircleAnimationOnNextPadFeature

internal object CircleAnimationEnabledGetter : (CircleAnimationOnNextPadFeature) -> Boolean {
    override fun invoke(feature: CircleAnimationOnNextPadFeature) = feature.isEnabled
}
