/*
 * Immutable level data except activeLoopsAndPads, which defaults to empty and can be reassigned.
 */
package app.model

import pads.loops.dj.make.music.beat.common.entity.SamplePack

data class AcademyLevel(
    val samplePack: SamplePack,
    val position: Int,
    val accuracy: Float,
    var activeLoopsAndPads: Set<Int> = setOf()
)
