/*
 * Handler2 that takes a consent flag plus a CCPA flag and returns Unit.
 */
package ui.handlers

interface ConsentUseCase :
    Handler2<ConsentUseCase.ConsentInput, Unit> {
    class ConsentInput(val consentGranted: Boolean, val isCcpa: Boolean)
}
