package analytics

/**
 * Event names that are built from a number: ad impression, session and onboarding page milestones.
 */
object AnalyticsEventName {
    /**
     * The milestone event for the given count of full-screen ad impressions, e.g. "ad_impression_10".
     */
    fun getAdImpressionEventName(impressionsCount: Int): String = "ad_impression_$impressionsCount"

    fun getSessionsStartN(sessionNumber: Int): String = "session_start_$sessionNumber"

    fun pageEventName(pageNumber: Int): String = "onboarding_page_$pageNumber"
}
