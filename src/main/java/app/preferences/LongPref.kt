/*
 * Delegates a Long property to one SharedPreferences key through getLong and putLong in
 * PrefDelegate.
 */
package app.preferences

import android.content.SharedPreferences

class LongPref(
    preferences: SharedPreferences,
    key: String,
    defaultValue: Long
) : PrefDelegate<Long>(
    preferences,
    key,
    defaultValue,
    SharedPreferences::getLong,
    SharedPreferences.Editor::putLong
)
