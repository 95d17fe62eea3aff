/*
 * Supplies a user id that is generated once as a random UUID and kept in a preference holder, so
 * later reads return the same value.
 */
package app.deviceinfo

import app.prefs.PrefProperty
import java.util.UUID

internal class UserIdResolver(
    private val userUuidHolder: PrefProperty<String>,
) : UserIdProvider {

    override val userId: String
        get() {
            return getOrCreateUserId()
        }

    private fun getOrCreateUserId(): String {
        val storedUuid = userUuidHolder.value
        return if (storedUuid != null) {
            storedUuid
        } else {
            val uuid = generateUserId()
            // Stored before returning so that the next read finds it instead of generating another
            // id.
            userUuidHolder.value = uuid
            uuid
        }
    }

    private fun generateUserId(): String {
        return UUID.randomUUID().toString()
    }

}
