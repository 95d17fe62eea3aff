/*
 * Remembers, in the "onboarding" preference store, which app version code last showed onboarding,
 * which one last showed the notification, and which notification text was used. Callers record a
 * version with the update methods and later compare a version against it with the matching check.
 * The text is stored as the enum constant's string and read back through valueOf.
 */
package app.preferences2

import android.content.Context
import app.rx.PreferenceStore
import pads.loops.dj.make.music.beat.common.entity.ObNotificationData

class OnboardingPreferences(context: Context) : PreferenceStore(context, "onboarding") {
    private var appVersionCodeOnboardingShown by IntPreference("appVersionCodeOnboardingShown")
    private var notificationUsedText by StringPreference("notificationUsedText")
    private var appVersionCodeNotificationShown by IntPreference("appVersionCodeNotificationShown")

    // A stored value that is no known constant falls back to SECOND.
    var usedText: ObNotificationData.UsedText
        get() = try {
            // valueOf needs an exact constant name, so a value written by the setter below reads
            // back as the same constant.
            ObNotificationData.UsedText.valueOf(notificationUsedText)
        } catch (e: IllegalArgumentException) {
            ObNotificationData.UsedText.SECOND
        }
        set(usedText) {
            notificationUsedText = usedText.toString()
        }

    fun updateOnboardingShownVersion(appVersionCodeOnboardingShown: Int) {
        this.appVersionCodeOnboardingShown = appVersionCodeOnboardingShown
    }

    fun updateNotificationShownVersion(appVersionCodeNotificationShown: Int) {
        this.appVersionCodeNotificationShown = appVersionCodeNotificationShown
    }

    /**
     * Plain equality, so any version code other than the stored one, older or newer, returns false
     * until it is recorded.
     */
    fun isAppVersionCodeNotificationShown(appVersion: Int): Boolean {
        return appVersion == appVersionCodeNotificationShown
    }

    fun isAppVersionCodeOnboardingShown(appVersion: Int): Boolean {
        return appVersion == appVersionCodeOnboardingShown
    }
}
