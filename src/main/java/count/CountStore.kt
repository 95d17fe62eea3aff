package count

import android.content.Context
import settings.AudioSettings

/**
 * The sample rate that pack samples are brought to: the device's output rate, as AudioSettings
 * reads it.
 */
object CountStore {

    fun setup(context: Context) {
        AudioSettings.configure(context)
    }

    fun count(): Int = AudioSettings.sampleRate()
}
