/*
 * Keeps the boarding-pass migration flags in a private SharedPreferences file and exposes each as
 * a Boolean property through a small delegate that reads and writes one key.
 */
package app.boardingpass

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import app.boarding.MigrationStore
import kotlin.reflect.KProperty

internal class BoardingPassPreferences(context: Context) : MigrationStore {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override var wasBoardingShown: Boolean by PreferenceDelegate(preferences, KEY_WAS_BOARDING_SHOWN, false)

    override var wereEventsLogged: Boolean by PreferenceDelegate(preferences, KEY_WERE_EVENTS_LOGGED, false)

    override var wasDataMigrated: Boolean by PreferenceDelegate(preferences, KEY_WAS_DATA_MIGRATED, false)

    /**
     * Reads go straight to SharedPreferences on every access with no caching, and return
     * defaultValue (false for all three flags) when the key is absent.
     */
    private class PreferenceDelegate(
        private val preferences: SharedPreferences,
        private val key: String,
        private val defaultValue: Boolean) {

        operator fun getValue(any: Any?, property: KProperty<*>): Boolean {
            return preferences.getBoolean(key, defaultValue)
        }

        // commit() writes synchronously, so a flag is persisted before the setter returns; the
        // annotation silences the lint hint to use apply().
        @SuppressLint("ApplySharedPref")
        operator fun setValue(any: Any?, property: KProperty<*>, isShowed: Boolean) {
            preferences.edit().putBoolean(key, isShowed).commit()
        }
    }

    companion object {
        private const val PREFS_NAME = "com.dradario.analytics.common.event.boardingpass"
        private const val KEY_WAS_BOARDING_SHOWN = "KEY_WAS_BOARDING_SHOWN"
        private const val KEY_WERE_EVENTS_LOGGED = "KEY_WERE_EVENTS_LOGGED"
        private const val KEY_WAS_DATA_MIGRATED = "KEY_WAS_DATA_MIGRATED"
    }
}
