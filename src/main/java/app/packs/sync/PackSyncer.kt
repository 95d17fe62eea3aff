/*
 * Contract for a sync that reports only completion or failure.
 */
package app.packs.sync

import io.reactivex.Completable

interface PackSyncer {
    fun sync(): Completable
}
