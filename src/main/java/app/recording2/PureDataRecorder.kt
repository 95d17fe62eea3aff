/*
 * Starts and stops recording through Pure Data messages and keeps the active Recording. On stop,
 * it fills in the recording's duration from the written file.
 */
package app.recording2

import android.media.MediaMetadataRetriever
import app.imageloading.RecordingHolder
import org.puredata.core.PdBase
import pads.loops.dj.make.music.beat.common.entity.Recording

class PureDataRecorder() : RecordingHolder {
    private var recording: Recording? = null

    override fun getRecording(): Recording? {
        return recording
    }

    override fun setRecording(recording: Recording) {
        this.recording = recording
        // The path is sent without its extension: "/data/take.wav" becomes "/data/take".
        PdBase.sendSymbol("recordname", recording.filePath.substringBeforeLast("."))
        PdBase.sendBang("startrecording")
        // Sends 0 to the "micactive" receiver each time a recording starts.
        PdBase.sendFloat("micactive", 0f)
    }


    override fun clearRecording() {
        PdBase.sendBang("stoprecording")
        with(getRecording()) {
            // The file is read only after "stoprecording" is sent.
            this?.duration = getFileDuration(this!!.filePath)
        }
    }

    /**
     * Duration of the given media file, or 0 when it can't be read
     */
    fun getFileDuration(filePath: String): Int = try {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(filePath)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt()
        } finally {
            // Released even when reading fails, before the outer catch maps the error to 0.
            retriever.release()
        }
    } catch (e: Exception) {
        0
    }
}
