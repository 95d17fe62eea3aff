/*
 * Adapts the Analyst interface to Facebook's app events logger. Parameters go out as a string
 * Bundle, the timed variants ignore their flag and log like the untimed ones, and consent controls
 * advertiser id collection.
 */
package facebook

import analytics.Analyst
import android.content.Context
import android.os.Bundle
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger

/**
 * Sends every event to Facebook app events; consent decides whether the advertiser id is collected.
 */
class FacebookAnalyst(context: Context, consentGranted: Boolean) : Analyst {

    private val logger = AppEventsLogger.newLogger(context)

    init {
        // Consent is applied at construction, so collection matches the flag before this object
        // logs anything.
        setConsent(consentGranted)
    }

    override fun logEvent(event: String, params: Map<String, String>) {
        val bundle = Bundle()
        params.forEach { (key, value) -> bundle.putString(key, value) }
        logger.logEvent(event, bundle)
    }

    override fun logBareEvent(event: String) = logger.logEvent(event)

    override fun logTimedEvent(event: String, params: Map<String, String>, timed: Boolean) = logEvent(event, params)

    override fun logTimedBareEvent(event: String, timed: Boolean) = logBareEvent(event)

    /**
     * This switches only the SDK's debug mode. Events are logged whether it is on or off.
     */
    override fun setEnabled(enabled: Boolean) = FacebookSdk.setIsDebugEnabled(enabled)

    override fun setConsent(consent: Boolean) = FacebookSdk.setAdvertiserIDCollectionEnabled(consent)
}
