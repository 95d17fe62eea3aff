/*
 * Exposes one Int preference as a PrefProperty by forwarding reads and writes of value to an
 * IntPref delegate.
 */
package app.prefs

import android.content.SharedPreferences
import app.prefs.PrefProperty
import app.preferences.IntPref

class IntPrefDelegate(
    preferences: SharedPreferences,
    holderName: String,
    defaultValue: Int
) : PrefProperty<Int> {
    override var value: Int by IntPref(preferences, holderName, defaultValue)
}
