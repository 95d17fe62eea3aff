/*
 * Builds typed preference holders that share the one SharedPreferences passed in, each stored
 * under the caller's holderName. The Int and Long holders default to zero. The nullable Long and
 * String holders default to defaultLong and defaultString.
 */
package app.prefs

import android.content.SharedPreferences
import app.prefs.PrefFactory
import app.prefs.PrefProperty

class SharedPrefsFactory(private val preferences: SharedPreferences) : PrefFactory() {
    override fun createIntHolder(holderName: String): PrefProperty<Int> {
        return IntPrefDelegate(preferences, holderName, 0)
    }

    override fun createLongHolder(holderName: String): PrefProperty<Long> {
        return LongPrefDelegate(preferences, holderName, 0L)
    }

    override fun createNullableLongHolder(holderName: String): PrefProperty<Long?> {
        return NullableLongPrefDelegate(preferences, holderName, defaultLong)
    }

    override fun createStringHolder(holderName: String): PrefProperty<String?> {
        return StringPrefDelegate(preferences, holderName, defaultString)
    }
}
