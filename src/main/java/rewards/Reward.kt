package rewards

import cache.CacheEntry

/** What a rewarded video unlocks: an entry of the unlock cache. */
typealias Reward = CacheEntry
