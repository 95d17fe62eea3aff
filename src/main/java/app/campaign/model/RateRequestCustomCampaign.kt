package app.campaign.model

import campaign.CampaignData
import campaign.CampaignLimit
import campaign.CampaignPlacement
import promo.template.PromoTemplate

/**
 * Holds rateUrl rather than url; otherwise its fields match LanviTecCampaign's.
 */
data class RateRequestCustomCampaign(
    override val data: CampaignData,
    override val promoTemplate: PromoTemplate,
    override val loadTimeoutSeconds: Int,
    val preCacheStep: Int?,
    val rateUrl: String
) : CampaignPlacement, CampaignLimit
