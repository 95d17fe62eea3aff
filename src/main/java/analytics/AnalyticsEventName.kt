package analytics

/**
 * Event names that are built from a number.
 */
object AnalyticsEventName {
    /**
     * The milestone event for the given count of full-screen ad impressions, e.g. "ad_impression_10".
     */
    fun getAdImpressionEventName(impressionsCount: Int): String = "ad_impression_$impressionsCount"
}
