/*
 * Persists a pending purchase cancellation in a private SharedPreferences file as two flags and a
 * SKU. Each setter writes one key asynchronously with apply, and clear resets all three keys at
 * once.
 */
package app.billing.api

import android.content.Context
import android.content.SharedPreferences

class CancelPurchaseStorage(context: Context) : PrefsStore {
    private val preferences: SharedPreferences = context.getSharedPreferences(CANCEL_PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Reads the cancel-all key written by setNeedToCancelAll; setEnabled writes a different key.
     */
    override fun isEnabled(): Boolean {
        return preferences.getBoolean(NEED_TO_CANCEL_ALL, false)
    }

    override fun setEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(NEED_TO_CANCEL, enabled).apply()
    }

    /**
     * Returns an empty string when no SKU was saved.
     */
    override fun getValue(): String {
        return preferences.getString(SKU_FOR_CANCEL, "")!!
    }

    override fun clear() {
        preferences.edit()
                .putBoolean(NEED_TO_CANCEL, false)
                .putBoolean(NEED_TO_CANCEL_ALL, false)
                .putString(SKU_FOR_CANCEL, "")
                .apply()
    }

    /**
     * Reads the same key setEnabled writes; PurchaseController treats false as nothing pending.
     */
    override fun isLoaded(): Boolean {
        return preferences.getBoolean(NEED_TO_CANCEL, false)
    }

    fun setNeedToCancelAll(needToCancelAll: Boolean) {
        preferences.edit().putBoolean(NEED_TO_CANCEL_ALL, needToCancelAll).apply()
    }

    fun setSkuForCancel(sku: String) {
        preferences.edit().putString(SKU_FOR_CANCEL, sku).apply()
    }

    companion object {
        private const val NEED_TO_CANCEL = "NEED_TO_CANCEL"
        private const val NEED_TO_CANCEL_ALL = "NEED_TO_CANCEL_ALL"
        private const val SKU_FOR_CANCEL = "SKU_FOR_CANCEL"
        private const val CANCEL_PREFS_NAME = "CANCEL_PURCHASE_PREFS"
    }
}
