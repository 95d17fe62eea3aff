package app.preferences2

import android.content.Context
import app.rx.PreferenceStore

/**
 * Keeps academy progress flags and the last open unfinished lesson in the "academy" preference
 * store; both boolean flags default to false.
 */
class AcademyPreferences(context: Context) : PreferenceStore(context, "academy") {
    var isFirstLevelFinished by BooleanPreference("isFirstLevelFinished", false)
    var lastOpenUnfinishedLesson by StringPreference("lastOpenUnfinishedLesson")
    var wasAcademyPromoDialogShown by BooleanPreference("wasAcademyPromoDialogShown", false)
}
