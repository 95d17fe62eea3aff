package app.packs.sync

import an.Completable

/**
 * Completion signals that the sync finished or settled for cached data.
 */
interface PackSyncer {
    fun sync(): Completable
}
