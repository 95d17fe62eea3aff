/*
 * Function object that levelProgressBarEnabled maps over, returning isEnabled of the level
 * progress bar config.
 */
package app.academy.features

import pads.loops.dj.make.music.beat.util.promo.config.academy.level.progress.AcademyLevelProgressBarFeature

internal object LevelProgressBarEnabledGetter : (AcademyLevelProgressBarFeature) -> Boolean {
    override fun invoke(feature: AcademyLevelProgressBarFeature) = feature.isEnabled
}
