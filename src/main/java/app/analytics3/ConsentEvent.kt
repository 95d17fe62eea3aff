/*
 * Builds a consent-accepted event. CCPA and GDPR get fixed names, and other dialog types use their
 * remoteName. The parameters carry a timestamp and the aaid.
 */
package app.analytics3

import app.consent.DialogType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ConsentEvent(type: DialogType, aaid: String) : AnalyticsEvent {

    private val eventName = when (type) {
        DialogType.CCPA -> "ccpa_accepted"
        DialogType.GDPR -> "gdpr_accepted"
        else -> type.remoteName
    }

    /**
     * The timestamp is taken once, when the event is built, not when it is tracked.
     */
    private val params = mapOf(
        "date_time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.UK).format(Date()),
        "aaid" to aaid
    )

    override fun getName(): String = eventName

    override fun getParams(): Map<String, String> = params
}
