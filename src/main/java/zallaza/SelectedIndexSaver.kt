/*
 * Stores the given Int into prefs.count, but only once the returned Completable is subscribed.
 */
package zallaza

import io.reactivex.Completable
import app.packs.PadsPrefs
import ui.handlers.Handler2

class SelectedIndexSaver(val prefs: PadsPrefs) : Handler2<Int, Completable> {

    override fun handle(input: Int): Completable {
        return Completable.fromAction {
            prefs.count = input
        }
    }

}
