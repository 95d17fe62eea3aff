/*
 * Loads the main Pure Data patch on an IO thread, sends stereo and sample-rate messages to Pd, and
 * then publishes the outcome. Only the first call to start does any work. observeReady replays the
 * latest result to late subscribers, but emits nothing before loading finishes.
 */
package app.puredata

import android.content.Context
import android.media.AudioManager
import android.util.Log
import org.puredata.core.PdBase
import androidx.core.content.ContextCompat
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

class PdInitializer(private val context: Context, private val patchLoader: PdPatchLoader) {

    private val readySubject: BehaviorRelay<Boolean> = BehaviorRelay.create()
    private val started = AtomicBoolean(false)

    fun start() {
        // compareAndSet lets exactly one caller through, even when several threads call at once; a
        // failed load is never retried.
        if (!started.compareAndSet(false, true)) return
        Completable.fromAction { patchLoader.loadMainPatch() }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // These run only after the patch has loaded, so the messages reach the opened
                    // patch before true is published.
                    sendStereo()
                    sendSampleRate()
                    readySubject.accept(true)
                },
                { error ->
                    readySubject.accept(false)
                    Log.e("PdInitializer", "Failed to init PD: $error")
                }
            )
    }

    private fun sendStereo() {
        PdBase.sendBang("stereo")
    }

    private fun sendSampleRate() {
        val audioManager = ContextCompat.getSystemService(context, AudioManager::class.java)
        val sampleRateStr = audioManager?.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)
        // Falls back to 44100 Hz when the audio service or the property is unavailable.
        val sampleRate = sampleRateStr?.toFloat() ?: 44100f
        PdBase.sendFloat("samplerate", sampleRate)
    }

    // emits true once Pd is initialized, false if initialization failed
    fun observeReady(): Observable<Boolean> = readySubject

}
