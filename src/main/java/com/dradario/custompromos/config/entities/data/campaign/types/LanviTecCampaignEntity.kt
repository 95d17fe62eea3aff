/*
 * Describes one campaign record decoded from JSON, registered under the discriminator value
 * cross_promo. It extends the promo-template base and implements the loadable-campaign interface,
 * so it supplies a template link, a load timeout and an optional pre-cache step beside the shared
 * campaign fields.
 */
package com.dradario.custompromos.config.entities.data.campaign.types

import com.dradario.custompromos.config.entities.data.campaign.CampaignStatusEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTargetUsersEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTypeEntity
import com.dradario.custompromos.config.entities.data.campaign.LoadableCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.PromoTemplateCampaignEntity
import com.dradario.custompromos.config.entities.data.limit.LimitLinkEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementLinkEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateLinkEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentLinkEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields without defaults, such as link, timeout and promo_template, must be in the JSON or
 * decoding fails. The three link lists and precache_step may be left out and stay null.
 * cardinality is a var, so it can change after decoding.
 */
@Serializable
@SerialName("cross_promo")
class LanviTecCampaignEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val status: CampaignStatusEntity,
    @SerialName("target_users")
    override val targetUsers: CampaignTargetUsersEntity,
    override var cardinality: Int,
    @SerialName("ad_placements")
    override val placementLinks: List<PlacementLinkEntity>? = null,
    @SerialName("segments")
    override val segmentLinks: List<SegmentLinkEntity>? = null,
    @SerialName("limits")
    override val limitLinks: List<LimitLinkEntity>? = null,
    @SerialName(PromoTemplateCampaignEntity.JSON_KEY_PROMO_TEMPLATE_LINK)
    override val promoTemplateLink: PromoTemplateLinkEntity,
    @SerialName("timeout")
    override val loadTimeoutSeconds: Int,
    @SerialName("precache_step")
    override val preCacheStep: Int? = null,
    @SerialName("link")
    val url: String
) : PromoTemplateCampaignEntity(), LoadableCampaignEntity {

    /**
     * Getter with no backing field, so it is not written to JSON; every instance reports
     * CROSS_PROMO.
     */
    override val type get() = CampaignTypeEntity.CROSS_PROMO
}
