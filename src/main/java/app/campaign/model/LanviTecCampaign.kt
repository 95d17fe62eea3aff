/*
 * Campaign with promo template, load timeout in seconds, nullable pre-cache step and URL;
 * data-class equality compares all five fields.
 */
package app.campaign.model

import campaign.CampaignData
import campaign.CampaignLimit
import campaign.CampaignPlacement
import promo.template.PromoTemplate

data class LanviTecCampaign(
    override val data: CampaignData,
    override val promoTemplate: PromoTemplate,
    override val loadTimeoutSeconds: Int,
    val preCacheStep: Int?,
    val url: String
) : CampaignPlacement, CampaignLimit
