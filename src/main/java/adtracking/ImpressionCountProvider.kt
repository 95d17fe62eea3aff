package adtracking

import ads.session.SessionStoreApi

/**
 * Reads the full-screen ad impression count that AdvtManager keeps in the session store.
 */
class ImpressionCountProvider(private val store: SessionStoreApi) {
    val impressionCount: Int
        get() = store.fullScreenAdImpressionsCount
}
