package app.audio2

import an.q_2
import android.util.Log
import bi.g_2
import dn.a_2
import hk.c_2
import org.puredata.core.PdBase

object PdSamplePlayer : PlaybackStatusListener {
    private val sampleDoneSubject: c_2<Int> = c_2.M0()
    val sampleDoneStream: q_2<Int> = sampleDoneSubject.Z(a_2.a())

    override fun onStatusChanged(number: Int) {
        // Numbers above 40 are ignored, so no bang is sent for them.
        if (number > 40) return
        val result = PdBase.sendBang("playsample$number")
        // This converts back to zero-based, so sample 1 reports 0, even when the bang fails.
        sampleDoneSubject.accept(number - 1)
        if (result != 0) {
            Log.e("PdSamplePlayer", "Sample $number played with error: $result")
            g_2.a().c(Throwable("Can not play sample $number"))
        }
    }
}
