package app.onboarding5

import app.preferences2.OnboardingPreferences
import ui.handlers.Handler2

class SaveOnboardingFlagAction(
    private val onboardingSharedPreferences: OnboardingPreferences,
    private val appVersionCode: Int
) : Handler2<Unit, Unit> {

    override fun handle(input: Unit) = execute(input)

    override fun execute(input: Unit) {
        // The fixed appVersionCode is written as the notification-shown version, and the input is
        // ignored.
        onboardingSharedPreferences.updateNotificationShownVersion(appVersionCode)
    }
}
