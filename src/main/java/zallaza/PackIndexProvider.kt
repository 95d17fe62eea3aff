/*
 * Wraps prefs.count in a Single, reading it when handle runs rather than on subscription.
 */
package zallaza

import io.reactivex.Single
import app.packs.PadsPrefs
import ui.handlers.Handler2

class PackIndexProvider(val prefs: PadsPrefs) : Handler2<Unit, Single<Int>> {

    override fun handle(input: Unit): Single<Int> {
        return Single.just( prefs.count )
    }

}
