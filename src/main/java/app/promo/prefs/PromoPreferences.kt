/*
 * Stores the premium expiration timestamp in a private SharedPreferences file. A property delegate
 * maps the property to a single long key.
 */
package app.promo.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class PromoPreferences(context: Context) : PremiumStore {
    private val prefs =
        context.getSharedPreferences(
            "com.dradario.promo.dynamiclink.firebase",
            Context.MODE_PRIVATE
        )

    /**
     * Reads as 0 while nothing has been stored yet.
     */
    override var premiumExpirationTimestamp: Long by SharedPrefLongDelegate(
        prefs,
        "KEY_PREMIUM_EXPIRATION_TIMESTAMP"
    )

    private class SharedPrefLongDelegate(
        private val sharedPrefs: SharedPreferences,
        private val key: String,
        private val defValue: Long = 0L
    ) : ReadWriteProperty<Any, Long> {

        // Reads the preference on each access, with no in-memory cache.
        override fun getValue(thisRef: Any, property: KProperty<*>): Long =
            sharedPrefs.getLong(key, defValue)

        // Uses commit instead of apply, so the write reaches disk before the setter returns, and
        // the calling thread blocks until it does.
        @SuppressLint("ApplySharedPref")
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
            sharedPrefs.edit()
                .putLong(key, value)
                .commit()
        }
    }
}
