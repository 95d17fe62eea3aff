package app.recording

import an.b_2
import an.l_2
import app.audio.bridge.BassAudioBridge
import app.imageloading.RecordingHolder
import do_.a_2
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
) : Handler2<Boolean, b_2> {

    override fun execute(input: Boolean): b_2 {
        val reset = b_2.t {
            recordingSource.clearRecording()
        }.F(a_2.c())

        val convert = l_2.f<Recording> { emitter ->
            val live = recordingSource.getRecording()
            // With no current recording nothing is converted or saved and the result completes
            // empty.
            if (live == null) {
                emitter.onComplete()
            } else {
                emitter.onSuccess(live)
            }
        }.w { recording ->
            val convertedPath = recording.filePath.replace(".wav", ".mp3")
            audioConverter.decode(recording.filePath, convertedPath)
            // The recording now points at the .mp3, so that path is what gets persisted.
            recording.filePath = convertedPath
            recording
        }.m { recording ->
            if (input) localSource.insertRecording(recording) else b_2.k()
        }

        return reset.f(convert)
    }
}
