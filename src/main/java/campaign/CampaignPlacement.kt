package campaign

import promo.template.PromoTemplate

/**
 * A [CampaignDataProvider] that also provides a promo template.
 */
interface CampaignPlacement : CampaignDataProvider {
    /**
     * Template this campaign is shown with, alongside its CampaignData.
     */
    val promoTemplate: PromoTemplate
}
