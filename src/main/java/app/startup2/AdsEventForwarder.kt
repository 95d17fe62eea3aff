package app.startup2

import app.ads4.ApiService
import ui.handlers.ConsentHandler

class AdsEventForwarder(private val adsFacade: ApiService) : ConsentHandler {

    override fun forwardAdsEvent(input: ConsentHandler.ConsentInput) {
        // Forwards both consent flags in one call, on the caller's thread.
        adsFacade.updateConsent(input.isConsentGranted, input.isCcpaRegion)
    }
}
