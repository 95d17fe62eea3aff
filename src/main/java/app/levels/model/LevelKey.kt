/*
 * Key pairing a sample pack with a position; equality compares both.
 */
package app.levels.model

import pads.loops.dj.make.music.beat.common.entity.SamplePack

data class LevelKey(val samplePack: SamplePack, val position: Int)
