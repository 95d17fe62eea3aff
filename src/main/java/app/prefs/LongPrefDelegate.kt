/*
 * Exposes one Long preference as a PrefProperty by forwarding reads and writes of value to a
 * LongPref delegate.
 */
package app.prefs

import android.content.SharedPreferences
import app.prefs.PrefProperty
import app.preferences.LongPref

class LongPrefDelegate(
    preferences: SharedPreferences,
    holderName: String,
    defaultValue: Long
) : PrefProperty<Long> {
    override var value: Long by LongPref(preferences, holderName, defaultValue)
}
