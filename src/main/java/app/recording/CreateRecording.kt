package app.recording

import app.imageloading.RecordingHolder
import java.io.File
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.Recording
import ui.handlers.Handler2

/**
 * Builds a [Recording] for the given pack and stores it in [RecordingHolder]. The file name
 * (`<pack-value>.wav`) gets a counter appended until no such file exists in the recordings
 * directory.
 */
class CreateRecording(
    private val recordingsDir: String,
    private val recordingSource: RecordingHolder
) : Handler2<Pack, Recording> {

    override fun execute(input: Pack): Recording {
        val recording = buildRecording(input)
        recordingSource.setRecording(recording)
        return recording
    }

    private fun buildRecording(pack: Pack): Recording {
        val baseName = pack.samplePack.value
        var counter = 0
        // The name comes from pack.samplePack.value; recordings of one pack share it.
        var file = File(recordingsDir, "$baseName.wav")
        // "beats.wav" taken → "beats1.wav"; if that is taken too → "beats2.wav".
        while (file.exists()) {
            counter++
            file = File(recordingsDir, "$baseName$counter.wav")
        }
        // Title gets the same number as the file, e.g. "Beats 2"; no suffix when counter is 0.
        val title = if (counter == 0) pack.title else "${pack.title} $counter"
        return Recording(
            title,
            pack.genre,
            pack.samplePack,
            pack.imageUrl,
            file.absolutePath
        )
    }
}
