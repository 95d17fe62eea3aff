/*
 * Encodes null as an absent key: getValue checks contains before calling the typed getter, and
 * setValue removes the key for null or writes through the supplied editor function.
 */
package app.preferences

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/** Property delegate for a nullable value: a missing key reads as [defaultValue], writing null removes the key. */
abstract class NullablePrefDelegate<ValueT>(
    val preferences: SharedPreferences,
    val key: String,
    val defaultValue: ValueT,
    val defaultNotNullValue: ValueT & Any,
    val getNotNullValue: (String, ValueT & Any) -> ValueT,
    val setNotNullValue: (SharedPreferences.Editor, String, ValueT & Any) -> SharedPreferences.Editor
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): ValueT {
        return when {
            // The key exists here, so defaultNotNullValue is just the getter's required default
            // argument.
            preferences.contains(key) -> getNotNullValue(key, defaultNotNullValue)
            else -> defaultValue
        }
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: ValueT) {
        when (value) {
            null -> {
                preferences.edit()
                    .remove(key)
                    .apply()
            }
            else -> {
                // apply updates the in-memory map at once and persists to disk asynchronously.
                preferences.edit()
                    .let { setNotNullValue(it, key, value) }
                    .apply()
            }
        }
    }
}
