/*
 * Describes a notification campaign as a kotlinx.serialization class whose JSON uses snake_case
 * keys. It extends PromoTemplateCampaignEntity, so it needs a promo template link, while the
 * placement, segment and limit link lists may be missing from the input and then decode as null.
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
 * When encoded polymorphically, "notification" is the class discriminator value. Only cardinality
 * is a var, so it is the one field that can change after decoding.
 */
@Serializable
@SerialName("notification")
class NotificationCampaignEntity constructor(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val status: CampaignStatusEntity,
    @SerialName("target_users") override val targetUsers: CampaignTargetUsersEntity,
    override var cardinality: Int,
    @SerialName("ad_placements") override val placementLinks: List<PlacementLinkEntity>? = null,
    @SerialName("segments") override val segmentLinks: List<SegmentLinkEntity>? = null,
    @SerialName("limits") override val limitLinks: List<LimitLinkEntity>? = null,
    @SerialName("promo_template") override val promoTemplateLink: PromoTemplateLinkEntity
) : PromoTemplateCampaignEntity() {
    /**
     * A getter without a backing field is not serialized and always returns NOTIFICATION, so input
     * data cannot override it.
     */
    override val type: CampaignTypeEntity
        get() = CampaignTypeEntity.NOTIFICATION
}
