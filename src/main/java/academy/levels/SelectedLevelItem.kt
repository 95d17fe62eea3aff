/*
 * Holds one tapped level: its pack, position and lock state.
 */
package academy.levels

import pads.loops.dj.make.music.beat.common.entity.SamplePack

data class SelectedLevelItem(
    val samplePack: SamplePack,
    val position: Int,
    val isLocked: Boolean
)
