package app.ads4

import app.unlocker.UnlimitedTimeout
import cache.CacheEntry
import pads.loops.dj.make.music.beat.common.entity.SamplePack

/**
 * What a rewarded video unlocks when it is watched from the academy: one level of one pack. The
 * unlock is kept for good, as the level's stored stars are.
 */
data class AcademyLevelRequest(
    val samplePack: SamplePack,
    val level: Int
) : CacheEntry {
    override fun getPackValue() = "${samplePack.value}_academy_$level"

    override fun getCacheDuration() = UnlimitedTimeout
}
