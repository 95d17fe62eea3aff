/*
 * Stores a nullable String; the getter passes a non-null default, and NullablePrefDelegate checks
 * contains first, so !! holds.
 */
package app.preferences

import android.content.SharedPreferences

class StringPref(
    preferences: SharedPreferences,
    key: String,
    defaultValue: String?
) : NullablePrefDelegate<String?>(
    preferences,
    key,
    defaultValue,
    "",
    { prefKey, prefDefaultValue -> preferences.getString(prefKey, prefDefaultValue)!! },
    SharedPreferences.Editor::putString
)
