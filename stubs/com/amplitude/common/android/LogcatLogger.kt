// Stand-in for the Amplitude SDK's LogcatLogger (com.amplitude:analytics-android).
// Writes errors to logcat under the Amplitude tag.
package com.amplitude.common.android

import android.util.Log
import com.amplitude.common.Logger

class LogcatLogger : Logger {
    override fun error(message: String) {
        Log.e("Amplitude", message)
    }
}
