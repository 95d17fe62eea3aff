package zallaza

import an.w_2
import app.packs.PadsPrefs
import ui.handlers.Handler2

class PackIndexProvider(val prefs: PadsPrefs) : Handler2<Unit, w_2<Int>> {

    /**
     * Reads the stored count at call time; SelectedIndexSaver writes it.
     */
    override fun handle(input: Unit): w_2<Int> {
        return w_2.x( prefs.count )
    }

}
