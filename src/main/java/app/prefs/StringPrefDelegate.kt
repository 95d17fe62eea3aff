/*
 * Exposes one nullable String preference as a PrefProperty by forwarding reads and writes of value
 * to a StringPref delegate.
 */
package app.prefs

import android.content.SharedPreferences
import app.prefs.PrefProperty
import app.preferences.StringPref

class StringPrefDelegate(
    preferences: SharedPreferences,
    holderName: String,
    defaultValue: String?
) : PrefProperty<String?> {
    override var value: String? by StringPref(preferences, holderName, defaultValue)
}
