/*
 * Passes observeRecordings through as a Handler2 taking Unit, adding no scheduler or error
 * handling to the Flowable.
 */
package app.recording

import io.reactivex.Flowable
import pads.loops.dj.make.music.beat.common.entity.Recording
import recording.storage.RecordingRepository
import ui.handlers.Handler2

/**
 * Returns the stream of stored recordings from [RecordingRepository].
 */
class LoadRecordings(
    private val localSource: RecordingRepository
) : Handler2<Unit, Flowable<List<Recording>>> {

    override fun execute(input: Unit): Flowable<List<Recording>> =
        localSource.observeRecordings()
}
