/*
 * Reads the promo event counter from private shared preferences and returns zero when no value is
 * stored.
 */
package app.promo3

import android.app.Application
import android.content.Context

class PromoPreferences(application: Application) {

    private val preferences = application.getSharedPreferences(PROMO_PREFS, Context.MODE_PRIVATE)

    /**
     * Each access reads preferences again, so it reflects the latest stored value.
     */
    val eventCounter: Int
        get() = preferences.getInt("event_counter_onSession", 0)

    companion object {
        private const val PROMO_PREFS = "PROMO_PREFS"
    }
}
