package campaign

/**
 * This interface represents a [CampaignDataProvider] that has a load timeout.
 */
interface CampaignLimit : CampaignDataProvider {
    /**
     * Timeout expressed in whole seconds, as an Int.
     */
    val loadTimeoutSeconds: Int
}
