/*
 * Exposes one nullable Long preference as a PrefProperty by forwarding reads and writes of value
 * to a NullableLongPref delegate.
 */
package app.prefs

import android.content.SharedPreferences
import app.prefs.PrefProperty
import app.preferences.NullableLongPref

class NullableLongPrefDelegate(
    preferences: SharedPreferences,
    holderName: String,
    defaultValue: Long?
) : PrefProperty<Long?> {
    override var value: Long? by NullableLongPref(preferences, holderName, defaultValue)
}
