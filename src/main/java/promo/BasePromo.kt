/*
 * Holds the fields that every promo type shares and derives them once, at construction, from the
 * wrapped MelroTecData. These are the campaign slug, a priority taken from the campaign's
 * cardinality, the target users, the event trackers and the limit handlers. It also builds a
 * params map with campaign_slug and, for a LanviTecCampaign, a recipient_app entry read from the
 * id query parameter of its URL when one is present. Subclasses only add their type-specific
 * fields.
 */
package promo

import android.net.UrlQuerySanitizer
import app.campaign.model.LanviTecCampaign
import app.promo.limit.PromoHandler
import campaign.CampaignDataProvider
import com.dradario.custompromos.promos.promo.PromoType

internal abstract class BasePromo(
    override val promoType: PromoType,
    private val melroTecData: MelroTecData
) : CampaignPromo {

    private val campaign get() = melroTecData.campaign

    override val campaignSlug = campaign.data.slug
    override val promoHandlers = melroTecData.promoHandlers
    override val limitHandlers: List<PromoHandler>
        get() = promoLimitHandlers

    private val promoLimitHandlers = melroTecData.promoLimitHandlers
    override val priority = campaign.data.cardinality
    /**
     * This map is mutable, and params() returns this same instance, so a caller that adds entries
     * changes this promo's params.
     */
    override val params = buildParams(campaign).toMutableMap()
    override val campaignData = campaign.data.targetUsers

    private fun parseAppStoreId(appStoreUrl: String): String? {
        return UrlQuerySanitizer(appStoreUrl).getValue("id")
    }

    private fun buildParams(campaign: CampaignDataProvider): Map<String, String> {
        return buildMap {
            put("campaign_slug", campaign.data.slug)
            getRecipientAppId(campaign)?.let {
                put("recipient_app", it)
            }
        }
    }

    // Only cross-promo campaigns point to another app.
    private fun getRecipientAppId(campaign: CampaignDataProvider): String? {
        return (campaign as? LanviTecCampaign)?.url?.let(::parseAppStoreId)
    }

    override fun params(): MutableMap<String, String> = params
}
