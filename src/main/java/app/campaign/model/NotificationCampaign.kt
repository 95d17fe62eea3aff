/*
 * Campaign with promo template, load timeout in seconds and nullable pre-cache step, implementing
 * both placement and limit interfaces.
 */
package app.campaign.model

import campaign.CampaignData
import campaign.CampaignLimit
import campaign.CampaignPlacement
import promo.template.PromoTemplate

data class NotificationCampaign(
    override val data: CampaignData,
    override val promoTemplate: PromoTemplate,
    override val loadTimeoutSeconds: Int,
    val preCacheStep: Int?
) : CampaignPlacement, CampaignLimit
