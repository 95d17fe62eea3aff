package app.unlocker

import android.os.Handler
import android.os.Looper

/**
 * Runs one action on the main thread after a number of seconds; scheduling again replaces it.
 */
class Timer {
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun schedule(action: () -> Unit, seconds: Float) {
        clear()
        val runnable = Runnable {
            pending = null
            action()
        }
        pending = runnable
        handler.postDelayed(runnable, (seconds * 1000).toLong())
    }

    fun clear() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }

    fun cancel() = clear()
}
