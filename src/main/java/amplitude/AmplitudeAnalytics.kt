package amplitude

import analytics.Analyst
import analytics.EventFilter
import android.app.Application
import com.amplitude.api.Amplitude
import com.amplitude.api.TrackingOptions
import org.json.JSONObject

/**
 * Sends the events that [eventFilter] accepts to Amplitude. Unless [customInitialization] says the
 * app initializes the client itself, it is initialized here with [apiKey]. Consent decides whether
 * the advertising id is tracked.
 */
class AmplitudeAnalytics(
    context: Application,
    apiKey: String,
    customInitialization: Boolean,
    private val eventFilter: EventFilter,
    consentGranted: Boolean
) : Analyst {

    private val client = Amplitude.getInstance()

    init {
        if (!customInitialization) {
            client.initialize(context, apiKey).enableForegroundTracking(context)
        }
        setConsent(consentGranted)
    }

    override fun logEvent(event: String, params: Map<String, String>) {
        if (eventFilter.accepts(event, params)) {
            client.logEvent(event, JSONObject(params))
        }
    }

    override fun logBareEvent(event: String) = logEvent(event, emptyMap())

    override fun logTimedEvent(event: String, params: Map<String, String>, timed: Boolean) = logEvent(event, params)

    override fun logTimedBareEvent(event: String, timed: Boolean) = logEvent(event, emptyMap())

    override fun setEnabled(enabled: Boolean) {
        client.setLogLevel(if (enabled) android.util.Log.VERBOSE else android.util.Log.ERROR)
    }

    fun enableLogging() {
        client.enableLogging(true)
    }

    fun disableLogging() {
        client.enableLogging(false)
    }

    /** Tracking off opts the client out: it logs nothing more. */
    fun setTrackingEnabled(enabled: Boolean) {
        client.setOptOut(!enabled)
    }

    override fun setConsent(consent: Boolean) {
        val options = TrackingOptions()
        if (!consent) options.disableAdid()
        client.setTrackingOptions(options)
    }
}
