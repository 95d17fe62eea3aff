/*
 * Keeps the SKU of a subscription started with a trial, and when that trial ends, in a private
 * SharedPreferences file; save writes both values, and clear wipes the whole file.
 */
package app.billing.api

import android.content.Context
import android.content.SharedPreferences

class ActiveSubscriptionPrefs(context: Context) : ActiveSubscriptionStorage {
    private val preferences: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun save(sku: String, trialPeriod: Long) {
        preferences.edit()
            .putString(KEY_SKU, sku)
            .putLong(KEY_TRIAL_END_TIME, System.currentTimeMillis() + trialPeriod)
            .apply()
    }

    override fun getSku(): String? {
        return preferences.getString(KEY_SKU, null)
    }

    override fun getTrialEndTime(): Long {
        return preferences.getLong(KEY_TRIAL_END_TIME, 0)
    }

    override fun clear() {
        preferences.edit().clear().apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "activeSubscriptionStorage"
        private const val KEY_SKU = "sku"
        private const val KEY_TRIAL_END_TIME = "trialEndTime"
    }
}
