/*
 * Persists three integer ad counters in a private SharedPreferences file and exposes them as plain
 * properties through SessionStoreApi. Each property is backed by its own IntPrefDelegate with a
 * fixed key. Every read and write therefore goes straight to the preferences file, with no
 * in-memory copy, and a key that was never written reads as 0.
 */
package ads.session

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

class SessionStore(context: Context) : SessionStoreApi {
    private val preferences = context.getSharedPreferences("com.example.android.advt", Context.MODE_PRIVATE)

    override var sessionNumber: Int by IntPrefDelegate(
            preferences,
            KEY_SESSION_NUMBER,
            0
    )

    override var interstitialImpressionsCountInSession: Int by IntPrefDelegate(
            preferences,
            KEY_INTERSTITIAL_IMPRESSIONS_COUNT_IN_SESSION,
            0
    )

    override var fullScreenAdImpressionsCount: Int by IntPrefDelegate(
            preferences,
            KEY_FULL_SCREEN_AD_IMPRESSIONS_COUNT,
            0
    )

    private companion object {
        const val KEY_SESSION_NUMBER = "KEY_SESSION_NUMBER"
        const val KEY_INTERSTITIAL_IMPRESSIONS_COUNT_IN_SESSION = "KEY_INTERSTITIAL_IMPRESSIONS_COUNT_IN_SESSION"
        const val KEY_FULL_SCREEN_AD_IMPRESSIONS_COUNT = "KEY_FULL_SCREEN_AD_IMPRESSIONS_COUNT"
    }

    /**
     * getValue reads the preferences again on every access, and setValue writes synchronously with
     * commit, so the new value is stored before the setter returns; thisRef and property are
     * ignored, because the key alone picks the entry.
     */
    class IntPrefDelegate(
            private val preferences: SharedPreferences,
            private val key: String,
            private val defaultValue: Int
    ) {

        operator fun getValue(thisRef: Any?, property: KProperty<*>): Int = preferences.getInt(key, defaultValue)

        @SuppressLint("ApplySharedPref")
        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
            preferences.edit().putInt(key, value).commit()
        }

    }
}
