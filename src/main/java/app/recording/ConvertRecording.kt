/*
 * Builds one Completable that first resets the RecordingHolder and then runs a Maybe chain. That
 * chain fetches the holder's recording, decodes its file to an .mp3 path, rewrites the recording's
 * filePath and optionally inserts it into RecordingRepository.
 */
package app.recording

import io.reactivex.Completable
import io.reactivex.Maybe
import app.audio.bridge.BassAudioBridge
import app.imageloading.RecordingHolder
import io.reactivex.schedulers.Schedulers
import pads.loops.dj.make.music.beat.common.entity.Recording
import recording.storage.RecordingRepository
import ui.handlers.Handler2

/**
 * Converts the current recording's `.wav` file into `.mp3` and, when the input is true,
 * persists the resulting recording.
 */
class ConvertRecording(
    private val localSource: RecordingRepository,
    private val recordingSource: RecordingHolder,
    private val audioConverter: BassAudioBridge
) : Handler2<Boolean, Completable> {

    override fun execute(input: Boolean): Completable {
        val reset = Completable.fromAction {
            recordingSource.clearRecording()
        }.subscribeOn(Schedulers.io())

        val convert = Maybe.create<Recording> { emitter ->
            val live = recordingSource.getRecording()
            if (live == null) {
                // With no recording in the holder the Maybe completes empty, so map and
                // flatMapCompletable are skipped and the result completes without converting
                // anything.
                emitter.onComplete()
            } else {
                emitter.onSuccess(live)
            }
        }.map { recording ->
            val convertedPath = recording.filePath.replace(".wav", ".mp3")
            audioConverter.decode(recording.filePath, convertedPath)
            recording.filePath = convertedPath
            recording
        }.flatMapCompletable { recording ->
            if (input) localSource.insertRecording(recording) else Completable.complete()
        }

        return reset.andThen(convert)
    }
}
