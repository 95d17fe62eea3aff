package app.recording

import an.h_2
import pads.loops.dj.make.music.beat.common.entity.Recording
import recording.storage.RecordingRepository
import ui.handlers.Handler2

/**
 * Returns the stream of stored recordings from [RecordingRepository].
 */
class LoadRecordings(
    private val localSource: RecordingRepository
) : Handler2<Unit, h_2<List<Recording>>> {

    /**
     * Returned as the repository gives it, with no filtering or ordering here.
     */
    override fun execute(input: Unit): h_2<List<Recording>> =
        localSource.observeRecordings()
}
