/*
 * Turns the stored premium flag into a stream. Each subscription gets its own preferences and
 * listener, emits the current flag first, and then emits a new value whenever the flag's key
 * changes, until it is disposed.
 */
package premiumflag

import android.content.Context
import android.content.SharedPreferences
import app.preferences2.BillingPreferences
import io.reactivex.Observable

/**
 * Reads the premium flag that [BillingPreferences.isFakeSubscriptionUnlocked] keeps, now and on
 * each change of it.
 */
object PremiumFlagStore {

    /**
     * Only changes to this key re-emit the flag; changes to any other key are ignored.
     */
    private const val KEY = "isFakeSubscriptionUnlocked"

    fun observe(context: Context): Observable<PremiumFlag> = Observable.create { emitter ->
        val preferences = BillingPreferences(context)
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == KEY) emitter.onNext(PremiumFlag(preferences.isFakeSubscriptionUnlocked))
        }
        preferences.prefs.registerOnSharedPreferenceChangeListener(listener)
        // Unregistering on dispose keeps the listener from outliving the subscriber.
        emitter.setCancellable { preferences.prefs.unregisterOnSharedPreferenceChangeListener(listener) }
        // The listener is registered before this first read, so a change made just after the read
        // still gets emitted.
        emitter.onNext(PremiumFlag(preferences.isFakeSubscriptionUnlocked))
    }
}
