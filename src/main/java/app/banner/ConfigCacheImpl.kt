package app.banner

import android.content.Context
import com.dradario.custompromos.ConfigResponse
import logging.Logger
import java.io.File

/**
 * Keeps the promo engine's files under the app's files dir, one file per key: the last config
 * that came from the network, and html banners. Reading a key that holds nothing gives null.
 */
internal class ConfigCacheImpl(context: Context, private val logger: Logger) : ConfigCache {

    private val dir = File(context.filesDir, "promo_cache")

    private fun file(key: String) = File(dir, key.replace('/', '_'))

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: String, clazz: Class<T>): T {
        val file = file(key)
        if (!file.exists()) return null as T
        val text = file.readText()
        return when (clazz) {
            ConfigResponse::class.java -> ConfigResponse.of(ConfigResponse.Source.CACHE, emptyMap(), text)
            else -> text
        } as T
    }

    override fun contains(key: String): Boolean = file(key).exists()

    override fun cacheConfig(key: String, response: ConfigResponse) {
        dir.mkdirs()
        file(key).writeText(response.json)
        logger.debug("ConfigCache", "cached config under $key")
    }

    override fun reset(key: String) {
        file(key).delete()
    }
}
