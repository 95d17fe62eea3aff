package app.recording

import an.b_2
import pads.loops.dj.make.music.beat.common.entity.Recording
import recording.storage.RecordingRepository
import ui.handlers.Handler2

class UpdateRecording(
    private val localSource: RecordingRepository
) : Handler2<Recording, b_2> {

    /**
     * Persisting is left entirely to the repository.
     */
    override fun execute(input: Recording): b_2 =
        localSource.updateRecording(input)
}
