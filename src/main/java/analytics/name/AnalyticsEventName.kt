package analytics.name

/**
 * Event names that carry a number: session milestones and onboarding page views.
 */
object AnalyticsEventName {
    fun getSessionsStartN(sessionNumber: Int): String = "session_start_$sessionNumber"

    fun pageEventName(pageNumber: Int): String = "onboarding_page_$pageNumber"
}
