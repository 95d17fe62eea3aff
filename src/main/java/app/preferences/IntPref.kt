/*
 * Delegates an Int property to one SharedPreferences key via getInt and putInt.
 */
package app.preferences

import android.content.SharedPreferences

class IntPref(
    preferences: SharedPreferences,
    key: String,
    defaultValue: Int
) : PrefDelegate<Int>(
    preferences,
    key,
    defaultValue,
    SharedPreferences::getInt,
    SharedPreferences.Editor::putInt
)
