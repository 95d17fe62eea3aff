/*
 * Exposes a sample pack's value as a cache entry kept for a fixed 86400 seconds.
 */
package app.ads4

import app.unlocker.SecondsTimeout
import cache.CacheEntry
import pads.loops.dj.make.music.beat.common.entity.SamplePack

internal class SamplePackSource(private val samplePack: SamplePack) : CacheEntry {
    override fun getPackValue() = samplePack.value
    override fun getCacheDuration() = SecondsTimeout(86400L)
}
