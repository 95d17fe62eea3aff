/*
 * Forwards analytics events to Firebase Analytics, building each event's parameter Bundle through
 * a RevenueBundleMapper before logging. All four logging overrides funnel into one private sender:
 * bare variants pass null parameters and the timed flag is ignored. Consent is applied during
 * construction and again on each setConsent call, setting a personalized-ads user property and one
 * status across three consent types.
 */
package app.analytics9

import analytics.NoOpAnalyst
import android.app.Application
import com.google.firebase.Firebase
import com.google.firebase.analytics.ConsentBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics

class FirebaseAnalyst(
    app: Application,
    consentGranted: Boolean
) : NoOpAnalyst(consentGranted) {

    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(app)
    private val bundleMapper: BundleMapper = RevenueBundleMapper()

    init {
        // Runs after both property initializers above, because setConsent needs firebaseAnalytics
        // to be set.
        setConsent(consentGranted)
    }

    override fun logEvent(event: String, params: Map<String, String>) {
        sendEvent(event, params)
    }

    override fun logBareEvent(event: String) {
        sendEvent(event, null)
    }

    override fun logTimedEvent(
        event: String,
        params: Map<String, String>,
        timed: Boolean
    ) {
        sendEvent(event, params)
    }

    private fun sendEvent(event: String, params: Map<String, String>?) {
        // Null params make the mapper return null, so the event is logged with no parameter
        // bundle.
        val bundle = bundleMapper.toBundle(event, params)
        firebaseAnalytics.logEvent(event, bundle)
    }

    override fun logTimedBareEvent(event: String, timed: Boolean) {
        sendEvent(event, null)
    }

    override fun setEnabled(enabled: Boolean) {}

    override fun setConsent(granted: Boolean) {
        val status = if (granted) {
            FirebaseAnalytics.ConsentStatus.GRANTED
        } else {
            FirebaseAnalytics.ConsentStatus.DENIED
        }
        // Stored as the string "true" or "false", since user properties here take string values.
        firebaseAnalytics.setUserProperty(
            "allow_personalized_ads",
            if (granted) "true" else "false"
        )
        val analytics = Firebase.analytics
        // The same status is applied to three consent types.
        val consent = ConsentBuilder()
        consent.analyticsStorage = status
        consent.adUserData = status
        consent.adPersonalization = status
        analytics.setConsent(consent.asMap())
    }
}
