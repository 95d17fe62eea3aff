/*
 * Persists a SharedId in app-private SharedPreferences under two keys and reads it back.
 */
package app.dradario.id

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences

internal class SharedIdStorage(application: Application) {
    /**
     * Lazy, so the preferences file is opened on first save or load rather than at construction.
     */
    private val preferences: SharedPreferences by lazy {
        application.getSharedPreferences(
            "DradarioIdLocalStorage",
            Context.MODE_PRIVATE,
        )
    }

    @SuppressLint("ApplySharedPref")
    fun saveId(id: SharedId) {
        with(preferences.edit()) {
            putString("g_uuid", id.uuid)
            putLong("g_time_created", id.timeCreatedInMillis)
            // commit writes synchronously, blocking the caller until the values are stored.
            commit()
        }
    }

    fun loadId(): SharedId? {
        val uuid: String? = preferences.getString("g_uuid", null)
        val timeCreated: Long = preferences.getLong("g_time_created", 0)

        // A stored time of 0 counts as absent, because 0 is also the default for a missing key.
        return if (uuid != null && timeCreated != 0L) {
            SharedId(
                uuid = uuid,
                timeCreatedInMillis = timeCreated,
            )
        } else {
            null
        }
    }
}
