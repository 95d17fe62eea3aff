/*
 * Ignores its Unit input and calls applyConsentTheme on the given GdprInitializer.
 */
package gdpr

import consent2.GdprInitializer
import ui.handlers.Handler2

class GdprInitTrigger(val gdprInitializer: GdprInitializer) : Handler2<Unit, Unit> {

    override fun handle(input: Unit) {
        gdprInitializer.applyConsentTheme()
    }

}
