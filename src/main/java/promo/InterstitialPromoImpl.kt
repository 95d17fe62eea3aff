/*
 * Builds an interstitial promo. The pre-cache step comes from the caller, while the load timeout
 * is read from the campaign itself.
 */
package promo

import app.campaign.model.InterstitialCampaign
import com.dradario.custompromos.promos.promo.PromoType

internal class InterstitialPromoImpl(
    melroTecData: MelroTecData,
    campaign: InterstitialCampaign,
    override val preCacheStep: Int
) : BasePromo(PromoType.INTERSTITIAL, melroTecData),
    InterstitialPromo {
    override val loadTimeoutSeconds = campaign.loadTimeoutSeconds
}
