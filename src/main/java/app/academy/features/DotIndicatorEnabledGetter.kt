/*
 * Function object mapped over the dot indicator config in dotIndicatorForPadsEnabled, returning
 * isEnabled.
 */
package app.academy.features

import pads.loops.dj.make.music.beat.util.promo.config.academy.pads.DotIndicatorForPadsFeature

internal object DotIndicatorEnabledGetter : (DotIndicatorForPadsFeature) -> Boolean {
    override fun invoke(feature: DotIndicatorForPadsFeature) = feature.isEnabled
}
