package settings

import android.content.Context
import android.media.AudioManager

/**
 * The device's native output sample rate and buffer size, read from the AudioManager by
 * configure; 44100 Hz and 256 frames until then, or when the device does not report them.
 */
object AudioSettings {

    private var sampleRate = 44100
    private var bufferSize = 256

    fun configure(context: Context) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        audioManager?.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)?.toIntOrNull()?.let { sampleRate = it }
        audioManager?.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER)?.toIntOrNull()?.let { bufferSize = it }
    }

    fun sampleRate(): Int = sampleRate

    fun bufferSize(): Int = bufferSize
}
