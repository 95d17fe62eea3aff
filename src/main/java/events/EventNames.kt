package events

import analytics.AnalyticsEventName

/**
 * Families of event names built from a number, and the checks that tell a logged name belongs to
 * one of them.
 */
object EventNames {

    private val onboardingPage = Regex("onboarding_page_\\d+")
    private val adImpression = Regex("ad_impression_\\d+")
    private val sessionStart = Regex("session_start_\\d+")

    /** The numbered session start, e.g. "session_start_1". */
    fun eventWithIndex(index: Int): String = AnalyticsEventName.getSessionsStartN(index)

    /** Onboarding page views: "onboarding_page_N". */
    fun isOnboardingBoardingN(eventName: String): Boolean = onboardingPage.matches(eventName)

    /** Ad impression milestones, the events that measure lifetime value: "ad_impression_N". */
    fun isLtvEvent(eventName: String): Boolean = adImpression.matches(eventName)

    /** Numbered session starts: "session_start_N". */
    fun isRetentionEvent(eventName: String): Boolean = sessionStart.matches(eventName)

    /** The numbered families that attribution receives: lifetime value and retention. */
    fun isTrackedEvent(eventName: String): Boolean = isLtvEvent(eventName) || isRetentionEvent(eventName)

    /** The onboarding funnel, sent to attribution as custom events. */
    fun isTrackedCustomEvent(eventName: String): Boolean = isOnboardingBoardingN(eventName)
}
