/*
 * Passes a recording straight to RecordingRepository.updateRecording and returns its Completable
 * as is, with no scheduler added.
 */
package app.recording

import io.reactivex.Completable
import pads.loops.dj.make.music.beat.common.entity.Recording
import recording.storage.RecordingRepository
import ui.handlers.Handler2

class UpdateRecording(
    private val localSource: RecordingRepository
) : Handler2<Recording, Completable> {

    override fun execute(input: Recording): Completable =
        localSource.updateRecording(input)
}
