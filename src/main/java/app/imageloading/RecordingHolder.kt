/*
 * Gets, sets and clears a current Recording; getRecording may return null.
 */
package app.imageloading

import pads.loops.dj.make.music.beat.common.entity.Recording

interface RecordingHolder {

    fun getRecording(): Recording?

    fun clearRecording()

    fun setRecording(recording: Recording)
}
