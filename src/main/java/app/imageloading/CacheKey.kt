/*
 * A key type that adds nothing beyond being a CloseableCacheValue.
 */
package app.imageloading

import app.cache.CloseableCacheValue

interface CacheKey : CloseableCacheValue
