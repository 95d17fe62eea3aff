/*
 * Forwards the consent input's granted and CCPA flags unchanged to the ads service's consent
 * update.
 */
package app.startup2

import app.ads4.ApiService
import ui.handlers.ConsentUseCase

class AdsEventForwarder(private val adsFacade: ApiService) : ConsentUseCase {

    override fun handle(input: ConsentUseCase.ConsentInput) {
        adsFacade.updateConsent(input.consentGranted, input.isCcpa)
    }
}
