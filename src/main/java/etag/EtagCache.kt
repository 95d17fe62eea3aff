package etag

import android.content.Context

/**
 * The ETag of the last config the service sent, kept per key in shared preferences, so the next
 * request can ask for the config only if it changed.
 */
class EtagCache(context: Context) {

    private val preferences = context.getSharedPreferences("promo_etag_cache", Context.MODE_PRIVATE)

    fun hasEtag(key: String): Boolean = preferences.contains(key)

    fun getEtag(key: String): String = preferences.getString(key, null) ?: ""

    /** A null ETag removes the stored one. */
    fun save(etag: String?, key: String) {
        if (etag == null) {
            preferences.edit().remove(key).apply()
        } else {
            preferences.edit().putString(key, etag).apply()
        }
    }
}
