package zallaza

import an.b_2
import app.packs.PadsPrefs
import ui.handlers.Handler2

class SelectedIndexSaver(val prefs: PadsPrefs) : Handler2<Int, b_2> {

    override fun handle(input: Int): b_2 {
        // Overwrites the stored count that PackIndexProvider reads; no range check is applied.
        return b_2.t {
            prefs.count = input
        }
    }

}
