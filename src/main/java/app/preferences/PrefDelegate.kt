/*
 * Reads call the stored getter with defaultValue each time, so nothing is cached; writes open an
 * editor, pass it through the setter function, and apply it.
 */
package app.preferences

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/** Property delegate that reads and writes a single non-null value stored under [key]. */
abstract class PrefDelegate<ValueT: Any>(
    val preferences: SharedPreferences,
    val key: String,
    val defaultValue: ValueT,
    val getValue: (SharedPreferences, String, ValueT) -> ValueT,
    val setValue: (SharedPreferences.Editor, String, ValueT) -> SharedPreferences.Editor
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): ValueT {
        // Calling invoke selects the getValue property rather than this same-named operator.
        return getValue.invoke(preferences, key, defaultValue)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: ValueT) {
        preferences.edit()
            .let { setValue.invoke(it, key, value) }
            .apply()
    }
}
