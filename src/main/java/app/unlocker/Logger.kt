package app.unlocker

import android.util.Log

/** The unlocker's log: written to the Android log only in debug mode. */
object Logger {
    private var debug = false

    fun setDebug(value: Boolean) {
        debug = value
    }

    fun log(tag: String, message: String) {
        if (debug) Log.d(tag, message)
    }
}
