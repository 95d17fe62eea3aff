package pd

import android.content.Context
import org.puredata.core.PdBase

/**
 * Opens and runs Pd's audio. openAudio sets up the engine with the given input channels and a
 * stereo output; start and stop switch audio processing on and off.
 */
object PdBridge {

    private const val OUTPUT_CHANNELS = 2

    fun openAudio(sampleRate: Int, inChannels: Int, framesPerBuffer: Int, ticksPerBuffer: Int, restart: Boolean): Int {
        if (restart) {
            PdBase.computeAudio(false)
        }
        return PdBase.openAudio(inChannels, OUTPUT_CHANNELS, sampleRate)
    }

    fun start(context: Context) {
        PdBase.computeAudio(true)
    }

    fun stop() {
        PdBase.computeAudio(false)
    }
}
