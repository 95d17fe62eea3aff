/*
 * Holds campaign data alone, so equality and copy depend on that field.
 */
package app.campaign.model

import campaign.CampaignData
import campaign.CampaignDataProvider

data class RateRequestNativeCampaign(
    override val data: CampaignData
) : CampaignDataProvider
