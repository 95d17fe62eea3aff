/*
 * Passes the app's analyst, consent listener and link provider to GdprInitializer. One method only
 * registers the listener; the other also starts the consent manager, which adds the same listener
 * again.
 */
package consent2

import analytics.Analyst
import app.consent.ConsentLinkProvider
import app.gdpr.ConsentListener

class ConsentSetup(
    private val analyst: Analyst,
    private val consentListener: ConsentListener,
    private val idProvider: ConsentLinkProvider,
    private val gdprInitializer: GdprInitializer
) {

    fun registerConsentListener() {
        gdprInitializer.addConsentListener(consentListener)
    }

    fun initializeGdpr() {
        gdprInitializer.startConsent(analyst, consentListener, idProvider)
    }
}
