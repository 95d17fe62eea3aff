/*
 * Backs Kotlin delegated properties with a private SharedPreferences file whose name the subclass
 * supplies. Each delegate keeps a key and a default. It reads the stored value again on every get
 * and writes on every set through apply. Because apply updates the in-memory copy at once, a read
 * right after a write in the same process sees the new value.
 */
package app.rx

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class PreferenceStore(context: Context, prefsName: String) {
    val prefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    class StringPreference(val key: String, val defaultValue: String = "") : ReadWriteProperty<PreferenceStore, String> {
        override fun getValue(thisRef: PreferenceStore, property: KProperty<*>): String {
            // getString can return null, so the default covers that case as well.
            return thisRef.prefs.getString(key, defaultValue) ?: defaultValue
        }

        override fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: String) {
            thisRef.prefs.edit().putString(key, value).apply()
        }
    }

    class IntPreference(val key: String, val defaultValue: Int = 0) : ReadWriteProperty<PreferenceStore, Int> {
        override fun getValue(thisRef: PreferenceStore, property: KProperty<*>): Int {
            return thisRef.prefs.getInt(key, defaultValue)
        }

        override fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: Int) {
            thisRef.prefs.edit().putInt(key, value).apply()
        }
    }

    /**
     * Unlike the other delegates, this one has no default value, so every caller must supply one.
     */
    class BooleanPreference(val key: String, val defaultValue: Boolean) : ReadWriteProperty<PreferenceStore, Boolean> {
        override fun getValue(thisRef: PreferenceStore, property: KProperty<*>): Boolean {
            return thisRef.prefs.getBoolean(key, defaultValue)
        }

        override fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: Boolean) {
            thisRef.prefs.edit().putBoolean(key, value).apply()
        }
    }
}
