/*
 * Returns, for a Unit input, whatever isConsentRestricted reports on the given GdprInitializer.
 */
package gdpr

import consent2.GdprInitializer
import ui.handlers.Handler2

class GdprStatusMapper(val gdprInitializer: GdprInitializer) : Handler2<Unit, Boolean> {

    override fun handle(input: Unit): Boolean {
        return gdprInitializer.isConsentRestricted()
    }

}
