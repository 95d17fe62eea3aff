/*
 * Holds one subscription campaign's settings as decoded by kotlinx.serialization. Each snake_case
 * key maps to a property that overrides the campaign base type and the loadable-campaign
 * interface. The placement, segment and limit links and the pre-cache step are optional and stay
 * null when their keys are absent, while every other key must be present.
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
 * Under polymorphic decoding, the serial name "subscription" selects this class. Cardinality is
 * the only var, so it alone can be changed after decoding.
 */
@Serializable
@SerialName("subscription")
class SubscriptionCampaignEntity(
        @SerialName("id")
        override val id: String,
        @SerialName("name")
        override val name: String,
        @SerialName("slug")
        override val slug: String,
        @SerialName("status")
        override val status: CampaignStatusEntity,
        @SerialName("target_users")
        override val targetUsers: CampaignTargetUsersEntity,
        @SerialName("cardinality")
        override var cardinality: Int,
        @SerialName("ad_placements")
        override val placementLinks: List<PlacementLinkEntity>? = null,
        @SerialName("segments")
        override val segmentLinks: List<SegmentLinkEntity>? = null,
        @SerialName("limits")
        override val limitLinks: List<LimitLinkEntity>? = null,
        @SerialName("promo_template")
        override val promoTemplateLink: PromoTemplateLinkEntity,
        @SerialName("timeout")
        override val loadTimeoutSeconds: Int,
        @SerialName("precache_step")
        override val preCacheStep: Int? = null
) : PromoTemplateCampaignEntity(), LoadableCampaignEntity {
    /**
     * This getter has no backing field, so the type is never written to or read from the
     * serialized form and is always SUBSCRIPTION.
     */
    override val type: CampaignTypeEntity get() = CampaignTypeEntity.SUBSCRIPTION
}
