package app.consent2

import an.Single2
import consent2.GdprInitializer
import ui.handlers.Handler2

internal class ConsentStatusUseCase(
    private val gdprInitializer: GdprInitializer
) : Handler2<Unit, Single2<Boolean>> {

    override fun handle(input: Unit): Single2<Boolean> = consentStatus(input)

    /**
     * The Unit input is ignored. The status comes entirely from the GDPR initializer.
     */
    private fun consentStatus(input: Unit): Single2<Boolean> = gdprInitializer.checkConsentSingle()
}
