/*
 * Serializable abstract campaign base that adds a required promo-template link for subclasses to
 * supply.
 */
package com.dradario.custompromos.config.entities.data.campaign

import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateLinkEntity
import kotlinx.serialization.Serializable

@Serializable
abstract class PromoTemplateCampaignEntity : CampaignEntity() {

    companion object {
        const val JSON_KEY_PROMO_TEMPLATE_LINK = "promo_template"
    }

    abstract val promoTemplateLink: PromoTemplateLinkEntity
}
