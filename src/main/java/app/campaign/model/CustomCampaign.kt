/*
 * Pairs campaign data with a free-form type string and parameter map.
 */
package app.campaign.model

import campaign.CampaignData
import campaign.CampaignDataProvider

data class CustomCampaign(
    override val data: CampaignData,
    val customType: String,
    val customParams: Map<String, Any>
) : CampaignDataProvider
