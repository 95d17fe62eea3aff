/*
 * Hands a recording's file path and title, in that order, to PairConsumer.put and returns nothing.
 */
package app.recording

import app.imageloading.PairConsumer
import pads.loops.dj.make.music.beat.common.entity.Recording
import ui.handlers.Handler2

class ShareRecording(
    private val shareService: PairConsumer
) : Handler2<Recording, Unit> {

    override fun execute(input: Recording) {
        shareService.put(input.filePath, input.title)
    }
}
