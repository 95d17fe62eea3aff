package rewards

import cache.CacheEntry

/** The ads facade's name for an entry of the unlock cache. */
typealias RewardItem = CacheEntry
