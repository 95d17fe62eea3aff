/*
 * Lifecycle states a campaign can be in, held in CampaignData.status.
 */
package campaign

enum class CampaignStatus {
    RUNNING, SUSPENDED, ARCHIVED
}
