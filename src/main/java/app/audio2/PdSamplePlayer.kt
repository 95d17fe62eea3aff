/*
 * A singleton that plays numbered Pure Data samples by sending a bang to the receiver playsample
 * plus the number, and publishes each played index on the main thread.
 */
package app.audio2

import io.reactivex.Observable
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxrelay2.PublishRelay
import org.puredata.core.PdBase

object PdSamplePlayer : PlaybackStatusListener {
    private val sampleDoneSubject: PublishRelay<Int> = PublishRelay.create()
    val sampleDoneStream: Observable<Int> = sampleDoneSubject.observeOn(AndroidSchedulers.mainThread())

    /**
     * Numbers above 40 are ignored. The emitted index is number - 1, and it is sent even when
     * sendBang returns a nonzero code. That code is logged and recorded to Crashlytics.
     */
    override fun onStatusChanged(number: Int) {
        if (number > 40) return
        val result = PdBase.sendBang("playsample$number")
        sampleDoneSubject.accept(number - 1)
        if (result != 0) {
            Log.e("PdSamplePlayer", "Sample $number played with error: $result")
            FirebaseCrashlytics.getInstance().recordException(Throwable("Can not play sample $number"))
        }
    }
}
