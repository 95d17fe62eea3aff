/*
 * Stores one web-to-app record as four string keys in one preferences file and per-SKU revenue
 * floats in a second, and passes every non-null record that is set to listeners held in a
 * companion list shared across instances.
 */
package metastore

import android.content.Context
import app.web2app.Web2AppCallbacks
import app.web2app.Web2AppData

/**
 * Keeps the web-to-app attribution data and the revenue reported for each SKU in private
 * SharedPreferences, so every instance on the device sees the same values. Listeners hear of new
 * data as it is set.
 */
class SharedPrefMetaStore(context: Context) : Web2AppCallbacks {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val revenuePrefs = context.getSharedPreferences(REVENUE_PREFS_NAME, Context.MODE_PRIVATE)

    override var webAppData: Web2AppData?
        get() {
            // A record exists only if its token is stored; the other fields read as empty strings
            // when missing.
            val token = prefs.getString(KEY_TOKEN, null) ?: return null
            return Web2AppData(
                token,
                prefs.getString(KEY_MEDIA_SOURCE, "").orEmpty(),
                prefs.getString(KEY_CAMPAIGN, "").orEmpty(),
                prefs.getString(KEY_STORE_COUNTRY, "").orEmpty()
            )
        }
        set(value) {
            // Clearing wipes the whole file and returns without calling any listener.
            if (value == null) {
                prefs.edit().clear().apply()
                return
            }
            prefs.edit()
                .putString(KEY_TOKEN, value.token)
                .putString(KEY_MEDIA_SOURCE, value.mediaSource)
                .putString(KEY_CAMPAIGN, value.campaign)
                .putString(KEY_STORE_COUNTRY, value.storeCountry)
                .apply()
            // The list is copied under the lock and the listeners run outside it, so a listener
            // that adds another during the call neither blocks nor breaks the iteration.
            synchronized(listeners) { listeners.toList() }.forEach { it.onData(value) }
        }

    override val token: String?
        get() = prefs.getString(KEY_TOKEN, null)

    override fun addListener(listener: Web2AppCallbacks.DataListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    override fun reportRevenue(revenueMap: Map<String, Float>) {
        val editor = revenuePrefs.edit()
        // SKUs absent from the map keep their stored value.
        revenueMap.forEach { (sku, revenue) -> editor.putFloat(sku, revenue) }
        editor.apply()
    }

    /**
     * getFloat alone can't tell a stored 0 from a missing SKU, so contains decides between the
     * value and null.
     */
    override fun getPrice(sku: String): Float? =
        if (revenuePrefs.contains(sku)) revenuePrefs.getFloat(sku, 0f) else null

    companion object {
        private const val PREFS_NAME = "web2app_meta"
        private const val REVENUE_PREFS_NAME = "web2app_revenue"
        private const val KEY_TOKEN = "web_ua_token"
        private const val KEY_MEDIA_SOURCE = "media_source"
        private const val KEY_CAMPAIGN = "campaign"
        private const val KEY_STORE_COUNTRY = "store_country"

        /** Shared by all instances, as the data itself is. */
        private val listeners = mutableListOf<Web2AppCallbacks.DataListener>()
    }
}
