/*
 * Wraps the analyst's consent update in a Completable, so the update runs only when a caller
 * subscribes.
 */
package app.consent2

import analytics.Analyst
import io.reactivex.Completable
import ui.handlers.Handler2

class ConsentSetter(
    private val analyst: Analyst
) : Handler2<Boolean, Completable> {

    override fun handle(input: Boolean): Completable = consentCompletable(input)

    private fun applyConsent(consent: Boolean) {
        analyst.setConsent(consent)
    }

    fun consentCompletable(consent: Boolean): Completable {
        // fromAction defers the call, so each subscription sets consent again.
        return Completable.fromAction { this.applyConsent(consent) }
    }
}
