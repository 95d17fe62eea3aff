/*
 * Holds one boolean preference under the key academy_default_pack_was_shown, which reads false
 * until it is first set.
 */
package app.academy

import android.content.Context
import app.rx.PreferenceStore

class AcademyPrefs(context: Context) : PreferenceStore(context, "ACADEMY_PADS_PREFS") {

    companion object

    var academyDefaultPackWasShown by BooleanPreference(
        key = "academy_default_pack_was_shown",
        defaultValue = false
    )
}
