/*
 * Removes a recording's repository entry and then its file on disk; the file step runs only after
 * deleteRecording completes, so a failed repository delete leaves the file in place.
 */
package app.recording

import io.reactivex.Completable
import java.io.File
import pads.loops.dj.make.music.beat.common.entity.Recording
import recording.storage.RecordingRepository
import ui.handlers.Handler2

class DeleteRecording(
    private val localSource: RecordingRepository
) : Handler2<Recording, Completable> {

    override fun execute(input: Recording): Completable {
        return localSource.deleteRecording(input).andThen(Completable.fromAction {
            val file = File(input.filePath)
            if (file.exists()) {
                file.delete()
            }
        })
    }
}
