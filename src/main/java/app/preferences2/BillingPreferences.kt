package app.preferences2

import android.content.Context
import app.rx.PreferenceStore

/**
 * Stores a single boolean in the "billing" preference store, false until it is set.
 */
class BillingPreferences(context: Context) : PreferenceStore(context, "billing") {
    var isFakeSubscriptionUnlocked by BooleanPreference("isFakeSubscriptionUnlocked", false)
}
