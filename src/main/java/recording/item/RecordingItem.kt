/*
 * Pairs a recording with whether it is currently playing.
 */
package recording.item

import pads.loops.dj.make.music.beat.common.entity.Recording

data class RecordingItem(
    val recording: Recording,
    val playing: Boolean
)
