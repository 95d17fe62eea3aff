package app.billing2

import android.util.Log

/**
 * Writes every message to the Android log under its tag.
 */
class DebugLogger : AppLogger {
    override fun logError(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }

    override fun logWarning(tag: String, message: String, throwable: Throwable?) {
        Log.w(tag, message, throwable)
    }

    override fun logDebug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
