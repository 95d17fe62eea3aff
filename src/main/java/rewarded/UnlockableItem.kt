package rewarded

import cache.CacheEntry

/** What the content unlocker unlocks: an entry of the unlock cache. */
typealias UnlockableItem = CacheEntry
