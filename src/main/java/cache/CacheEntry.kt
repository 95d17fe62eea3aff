package cache

import app.unlocker.Timeout

/**
 * An item kept in the unlock cache: the value it is stored under and how long it stays there.
 */
interface CacheEntry {
    fun getPackValue(): String

    fun getCacheDuration(): Timeout
}
