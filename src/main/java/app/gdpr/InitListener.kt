/*
 * Receives the resolved consent dialog config once loading finishes, or immediately if it is
 * already loaded.
 */
package app.gdpr

import app.consent.ConsentDialogConfig

interface InitListener {

    fun onConsentResult(consentResult: ConsentDialogConfig)

}
