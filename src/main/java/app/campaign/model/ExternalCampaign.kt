package app.campaign.model

import campaign.CampaignData
import campaign.CampaignLimit
import campaign.CampaignPlacement
import promo.template.PromoTemplate

/**
 * Same fields as LanviTecCampaign, but another type, so instances never compare equal.
 */
data class ExternalCampaign(
    override val data: CampaignData,
    override val promoTemplate: PromoTemplate,
    override val loadTimeoutSeconds: Int,
    val preCacheStep: Int?,
    val url: String
) : CampaignPlacement, CampaignLimit
