package app.cache

/**
 * A held value that is released by close().
 */
interface CloseableCacheValue {
    fun close()
}
