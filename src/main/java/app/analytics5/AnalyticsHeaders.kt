/*
 * Holds the fixed HTTP headers that InhouseAnalytics hands to its SDK.
 */
package app.analytics5

internal object AnalyticsHeaders {
    val headers = mapOf(
            "Content-Type" to "application/x-www-form-urlencoded",
            "topic" to "events"
    )
}
