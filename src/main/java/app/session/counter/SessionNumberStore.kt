/*
 * Keeps a session count in private shared preferences, seeded from a legacy promo source that the
 * migration strategy selects.
 */
package app.session.counter

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.preferences.IntPref
import app.promo3.PromoEvent
import app.promo3.PromoPreferences
import session.SessionNumberSource

class SessionNumberStore(
        private val application: Application,
        sessionNumberMigrationStrategy: PromoEvent
) : SessionCounter, SessionNumberSource {

    private val prefs: SharedPreferences = application.getSharedPreferences("com.example.session.prefs", Context.MODE_PRIVATE)

    /**
     * prefs must be declared before this delegate because the delegate reads it; the legacy
     * default is computed once, at construction.
     */
    private var prefsSessionNumber: Int by IntPref(
        prefs, "KEY_SESSION_NUMBER", resolveLegacySessionNumber(sessionNumberMigrationStrategy)
    )

    /**
     * Adds one to the stored count and returns it; with a stored or default 0, the first call
     * returns 1.
     */
    override fun incrementSessionNumber(): Int {
        prefsSessionNumber++
        return prefsSessionNumber
    }

    override fun getSessionNumber(): Int = prefsSessionNumber

    private fun resolveLegacySessionNumber(strategy: PromoEvent): Int = when (strategy) {
        PromoEvent.NoSession ->
            0
        PromoEvent.ActiveSession ->
            PromoPreferences(application).eventCounter
        is PromoEvent.CounterState ->
            strategy.counter
    }

}
