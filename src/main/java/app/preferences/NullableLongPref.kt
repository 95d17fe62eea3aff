/*
 * Keeps a nullable Long under one key; null removes the key, and absence reads as defaultValue.
 */
package app.preferences

import android.content.SharedPreferences

class NullableLongPref(
    preferences: SharedPreferences,
    key: String,
    defaultValue: Long?
) : NullablePrefDelegate<Long?>(
    preferences,
    key,
    defaultValue,
    0L,
    preferences::getLong,
    SharedPreferences.Editor::putLong
)
