package app.recording

import an.b_2
import java.io.File
import pads.loops.dj.make.music.beat.common.entity.Recording
import recording.storage.RecordingRepository
import ui.handlers.Handler2

class DeleteRecording(
    private val localSource: RecordingRepository
) : Handler2<Recording, b_2> {

    override fun execute(input: Recording): b_2 {
        // The file is removed only after the repository delete; a missing file is skipped.
        return localSource.deleteRecording(input).f(b_2.t {
            val file = File(input.filePath)
            if (file.exists()) {
                file.delete()
            }
        })
    }
}
