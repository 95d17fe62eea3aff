package app.banner

/**
 * Files the promo engine keeps on disk (the config, html banners), read back by key.
 */
interface ConfigCache {
    fun <T> get(key: String, clazz: Class<T>): T

    fun contains(key: String): Boolean

    /** Keeps a config response under a key, for [get] to read back. */
    fun cacheConfig(key: String, response: com.dradario.custompromos.ConfigResponse)

    /** Forgets what is kept under a key. */
    fun reset(key: String)
}
