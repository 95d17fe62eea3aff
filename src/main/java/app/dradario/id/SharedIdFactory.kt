/*
 * Builds a fresh SharedId from a random UUID and the current wall-clock time.
 */
package app.dradario.id

import java.util.UUID

internal class SharedIdFactory {

    fun createId(): SharedId {
        return SharedId(
            uuid = UUID.randomUUID().toString(),
            timeCreatedInMillis = System.currentTimeMillis(),
        )
    }
}
