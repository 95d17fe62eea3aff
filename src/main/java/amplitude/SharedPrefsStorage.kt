/*
 * Backs KeyValueStore's long reads and writes with SharedPreferences; putLong commits
 * synchronously and returns whether the write reached persistent storage.
 */
package amplitude

import android.content.SharedPreferences
import com.amplitude.id.utilities.KeyValueStore

class SharedPrefsStorage(private val sharedPreferences: SharedPreferences) : KeyValueStore {
    override fun getLong(key: String, defaultVal: Long): Long = sharedPreferences.getLong(key, defaultVal)
    override fun putLong(key: String, value: Long): Boolean = sharedPreferences.edit().putLong(key, value).commit()
}
