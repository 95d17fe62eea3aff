/*
 * Builds a custom promo from shared campaign data and takes its campaignId from the campaign's
 * customType.
 */
package promo

import app.campaign.model.CustomCampaign
import com.dradario.custompromos.promos.promo.PromoType

internal class CustomPromoImpl(
    melroTecData: MelroTecData,
    campaign: CustomCampaign
) : BasePromo(PromoType.CUSTOM_PROMO, melroTecData), CustomPromo {
    override val campaignId = campaign.customType
    private val extras = campaign.customParams
}
