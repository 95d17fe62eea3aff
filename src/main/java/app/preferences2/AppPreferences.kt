package app.preferences2

import android.content.Context
import app.rx.PreferenceStore

/**
 * Holds app-wide flags in the "applicationSharedPreferences" store; isFirstLaunch starts as true,
 * while the dashboard, banner and tutorial flags start as false.
 */
class AppPreferences(context: Context) : PreferenceStore(context, "applicationSharedPreferences") {
    var dashboardWasOpened by BooleanPreference("dashboardWasOpened", false)
    var multiSubscriptionBannerWasShown by BooleanPreference("multiSubscriptionBannerWasShown", false)
    var isFirstLaunch by BooleanPreference("isFirstLaunch", true)
    var tutorialWasOpened by BooleanPreference("tutorialWasOpened", false)
}
