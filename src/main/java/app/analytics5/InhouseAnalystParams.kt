/*
 * Bundles the values the secondary InhouseAnalytics constructor unpacks; appUserId may stay null.
 */
package app.analytics5

data class InhouseAnalystParams(
    val apiKey: String,
    val environment: InhouseAnalytics.Environment,
    val appUserId: String? = null,
)
