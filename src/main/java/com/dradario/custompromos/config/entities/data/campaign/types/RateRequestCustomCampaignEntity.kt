/*
 * Holds one campaign of the rate-request custom kind, decoded by kotlinx.serialization from
 * snake_case keys into properties that override PromoTemplateCampaignEntity. The placement,
 * segment and limit link lists fall back to null when their keys are missing, while the promo
 * template link and rate URL must be present.
 */
package com.dradario.custompromos.config.entities.data.campaign.types

import com.dradario.custompromos.config.entities.data.campaign.CampaignStatusEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTargetUsersEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTypeEntity
import com.dradario.custompromos.config.entities.data.campaign.PromoTemplateCampaignEntity
import com.dradario.custompromos.config.entities.data.limit.LimitLinkEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementLinkEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateLinkEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentLinkEntity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When encoded polymorphically, "rate_request_custom" is the class discriminator value;
 * cardinality is the only mutable property.
 */
@Serializable
@SerialName("rate_request_custom")
class RateRequestCustomCampaignEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val status: CampaignStatusEntity,
    @SerialName("target_users") override val targetUsers: CampaignTargetUsersEntity,
    override var cardinality: Int,
    @SerialName("ad_placements") override val placementLinks: List<PlacementLinkEntity>? = null,
    @SerialName("segments") override val segmentLinks: List<SegmentLinkEntity>? = null,
    @SerialName("limits") override val limitLinks: List<LimitLinkEntity>? = null,
    @SerialName("promo_template") override val promoTemplateLink: PromoTemplateLinkEntity,
    @SerialName("rate_url") val rateUrl: String
) : PromoTemplateCampaignEntity() {

    /**
     * This getter has no backing field, so it is not serialized and always returns
     * RATE_REQUEST_CUSTOM.
     */
    override val type: CampaignTypeEntity get() = CampaignTypeEntity.RATE_REQUEST_CUSTOM

}
