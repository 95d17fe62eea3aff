/*
 * Exposes the GDPR initializer's consent check as a handler that returns a Single of the consent
 * flag and ignores its Unit input.
 */
package app.consent2

import io.reactivex.Single
import consent2.GdprInitializer
import ui.handlers.Handler2

internal class ConsentStatusUseCase(
    private val gdprInitializer: GdprInitializer
) : Handler2<Unit, Single<Boolean>> {

    override fun handle(input: Unit): Single<Boolean> = consentStatus(input)

    private fun consentStatus(input: Unit): Single<Boolean> = gdprInitializer.checkConsentSingle()
}
