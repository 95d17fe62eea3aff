package app.banner

/**
 * Files the promo engine keeps on disk (the config, html banners), read back by key.
 */
interface ConfigCache {
    fun <T> get(key: String, clazz: Class<T>): T

    fun contains(key: String): Boolean
}
