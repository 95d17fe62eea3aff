/*
 * Stores in the "startUp" preferences whether the start-up pack was shown, reading false until
 * set.
 */
package app.startup

import android.content.Context
import app.rx.PreferenceStore

class StartUpPreferences(context: Context) : PreferenceStore(context, "startUp") {

    companion object {

        private const val START_UP_PACK_SHOWN = "startUpPackShown"

    }

    var startUpPackShown by BooleanPreference(START_UP_PACK_SHOWN, false)
}
