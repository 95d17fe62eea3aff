/*
 * Common contract for anything that exposes a campaign's CampaignData.
 */
package campaign

interface CampaignDataProvider {
    val data: CampaignData
}
