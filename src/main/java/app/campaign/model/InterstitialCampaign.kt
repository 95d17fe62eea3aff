/*
 * Campaign data with a load timeout in seconds and nullable pre-cache step.
 */
package app.campaign.model

import campaign.CampaignData
import campaign.CampaignLimit

data class InterstitialCampaign(
    override val data: CampaignData,
    override val loadTimeoutSeconds: Int,
    val preCacheStep: Int?
) : CampaignLimit
