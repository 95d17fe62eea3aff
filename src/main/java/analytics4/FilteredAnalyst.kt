/*
 * Wraps a FirebaseAnalyst as an Analyst and forwards only the events whose names pass isAllowed;
 * all others are silently dropped. Each of the four log methods runs the same check and then
 * delegates with its arguments unchanged. setEnabled and setConsent always pass straight through,
 * so turning the wrapped analyst on or off, or setting its consent, is never filtered.
 */
package analytics4

import analytics.Analyst
import events.EventNames
import app.analytics9.FirebaseAnalyst

internal class FilteredAnalyst(private val wrappedFirebaseAnalyst: FirebaseAnalyst) : Analyst {

    /**
     * Holds exact names only. Families of names, such as numbered onboarding, LTV and retention
     * events, are matched by the EventNames predicates in isAllowed instead.
     */
    private val allowedEvents: Array<String> = arrayOf(
        "bi_install",
        "bi_install_aso",
        "onboarding_boarding_pass",
        "onboarding_boarding_pass_free",
        "subs_purchase_show",
        "subs_purchase_started",
        "subs_purchase_completed",
        "subs_purchase_failed",
        "subs_monetization_value",
        "ad_interstitial_start",
        "ad_rewarded_start",
        "ad_interstitial_fail",
        "ad_rewarded_fail",
        "ad_interstitial_show",
        "ad_rewarded_show",
        "push_open",
        "push_status",
        "day_1_session",
        "start_trial",
        "subs_activated",
        "in_app_purchase",
        "inapp_purchase_completed"
    )

    override fun logEvent(event: String, params: Map<String, String>) {
        if (isAllowed(event)) {
            wrappedFirebaseAnalyst.logEvent(event, params)
        }
    }

    override fun logBareEvent(event: String) {
        if (isAllowed(event)) {
            wrappedFirebaseAnalyst.logBareEvent(event)
        }
    }

    override fun logTimedEvent(event: String, params: Map<String, String>, endPrevious: Boolean) {
        if (isAllowed(event)) {
            wrappedFirebaseAnalyst.logTimedEvent(event, params, endPrevious)
        }
    }

    override fun logTimedBareEvent(event: String, endPrevious: Boolean) {
        if (isAllowed(event)) {
            wrappedFirebaseAnalyst.logTimedBareEvent(event, endPrevious)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        wrappedFirebaseAnalyst.setEnabled(enabled)
    }

    override fun setConsent(consent: Boolean) {
        wrappedFirebaseAnalyst.setConsent(consent)
    }

    /**
     * Checks the array first and then each EventNames predicate in turn, stopping at the first
     * match. The array lookup scans its entries one by one.
     */
    private fun isAllowed(eventName: String) = eventName in allowedEvents ||
            EventNames.isOnboardingBoardingN(eventName) ||
            EventNames.isLtvEvent(eventName) ||
            EventNames.isRetentionEvent(eventName)
}
