// Stand-in for the Amplitude Android SDK's AmplitudeClient (com.amplitude:android-sdk). It keeps its api key,
// tracking options and every logged event, in order, so a run or a test can read them; nothing is sent.
package com.amplitude.api

import android.app.Application
import android.content.Context
import org.json.JSONObject

class AmplitudeClient internal constructor() {

    data class LoggedEvent(val eventType: String, val eventProperties: JSONObject?)

    var apiKey: String? = null
        private set
    var logLevel: Int = android.util.Log.INFO
        private set
    var trackingOptions = TrackingOptions()
        private set
    var foregroundTracking = false
        private set
    var loggingEnabled = true
        private set
    var optOut = false
        private set

    private val events = mutableListOf<LoggedEvent>()

    val loggedEvents: List<LoggedEvent>
        get() = synchronized(events) { events.toList() }

    fun initialize(context: Context, apiKey: String): AmplitudeClient = apply { this.apiKey = apiKey }

    fun enableForegroundTracking(app: Application): AmplitudeClient = apply { foregroundTracking = true }

    fun setLogLevel(level: Int) {
        logLevel = level
    }

    fun setTrackingOptions(options: TrackingOptions): AmplitudeClient = apply { trackingOptions = options }

    fun enableLogging(enable: Boolean): AmplitudeClient = apply { loggingEnabled = enable }

    /** An opted-out client logs nothing. */
    fun setOptOut(optOut: Boolean): AmplitudeClient = apply { this.optOut = optOut }

    fun logEvent(eventType: String, eventProperties: JSONObject?) {
        if (optOut) return
        synchronized(events) { events.add(LoggedEvent(eventType, eventProperties?.let { JSONObject(it.toString()) })) }
    }
}
