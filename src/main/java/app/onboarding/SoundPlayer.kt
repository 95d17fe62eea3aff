/*
 * Loads chord sounds named onb_chord_1 to onb_chord_n from raw resources into a SoundPool that
 * plays one stream at a time, then plays them by page number. loadChordSounds must run before
 * playChord or playLastChord can find anything, and close releases the pool.
 */
package app.onboarding

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import org.kodein.di.bindings.ScopeCloseable
import app.rx.logError
import java.util.Locale

class SoundPlayer(private val context: Context) : ScopeCloseable {

    private val soundPool: SoundPool =
        SoundPool.Builder().setMaxStreams(1).setAudioAttributes(
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()
        ).build()

    // Map of pageIndex to soundId
    private val loadedSounds = mutableMapOf<Int, Int>()

    // Load some chords sounds
    fun loadChordSounds(pageCount: Int) {
        // Pages start at 1. A missing resource gives id 0 and is skipped, and an exception skips
        // only that page, so the map may have gaps.
        for (page in 1..pageCount) {
            try {
                val resourceName = String.format(Locale.US, "onb_chord_%d", page)
                val resId = context.resources.getIdentifier(
                    resourceName, "raw", context.packageName
                )
                if (resId != 0) {
                    val soundId = soundPool.load(context, resId, 1)
                    loadedSounds[page] = soundId
                }
            } catch (e: Exception) {
                logError(e, "Can't load sound for page: $page")
            }
        }
    }

    fun playLastChord() {
        // The map keeps insertion order and pages load in ascending order, so the last key is the
        // highest loaded page. An empty map plays nothing.
        loadedSounds.keys.lastOrNull()?.let { curChordNumber ->
            playChord(curChordNumber)
        }
    }

    fun playChord(chordNumber: Int) {
        val soundId = loadedSounds[chordNumber] ?: 0
        if (soundId != 0) {
            soundPool.play(soundId, 1f, 1f, 0, 0, 1f) // Play the sound once
        }
    }

    override fun close() {
        soundPool.release()
    }
}
