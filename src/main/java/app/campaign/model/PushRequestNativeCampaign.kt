/*
 * Wraps only campaign data, exposing it through CampaignDataProvider.
 */
package app.campaign.model

import campaign.CampaignData
import campaign.CampaignDataProvider

data class PushRequestNativeCampaign(
    override val data: CampaignData
) : CampaignDataProvider
