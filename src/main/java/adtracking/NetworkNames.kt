package adtracking

/**
 * The ad network name sent with ad analytics events.
 */
object NetworkNames {
    /**
     * The provider's name as given, or "undefined" before any network has shown an ad.
     */
    fun nameOf(providerName: String?): String = providerName ?: "undefined"
}
