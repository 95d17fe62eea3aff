/*
 * Logs one fixed, parameterless analytics event per settings-screen tap; each method only forwards
 * its own event name to the injected Analyst's logBareEvent.
 */
package analytics8

import analytics.Analyst

internal class SettingsAnalytics(private val analyst: Analyst) {

    internal fun trackTermsOfUseTap() {
        analyst.logBareEvent("settings_terms_of_use_tap")
    }

    internal fun trackPrivacyPolicyTap() {
        analyst.logBareEvent("settings_privacy_policy_tap")
    }

    internal fun trackContactUsTap() {
        analyst.logBareEvent("settings_contact_us_tap")
    }

    internal fun trackFollowUsTap() {
        analyst.logBareEvent("settings_follow_us_tap")
    }
}
