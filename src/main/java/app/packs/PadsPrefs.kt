/*
 * Keeps padsAcademyPopupShown in the PADS_PREFS store, defaulting to false; count is a plain field
 * held only in memory.
 */
package app.packs

import android.content.Context
import app.rx.PreferenceStore

class PadsPrefs(context: Context) : PreferenceStore(context, "PADS_PREFS") {

    private val academyPackShownPref = PreferenceStore.BooleanPreference("academy_default_pack_was_shown", false)
    var padsAcademyPopupShown by academyPackShownPref

    var count: Int = 0

    companion object
}
