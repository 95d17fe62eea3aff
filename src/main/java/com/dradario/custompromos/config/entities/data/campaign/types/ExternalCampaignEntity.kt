/*
 * Describes one campaign of the external kind as read from serialized configuration, mapping each
 * snake_case key onto a property that PromoTemplateCampaignEntity or LoadableCampaignEntity
 * requires, plus its own link URL. The placement, segment and limit links and the precache step
 * default to null when their keys are absent, while every other key must be present for decoding
 * to succeed.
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
 * When this class is decoded polymorphically through its base type, the discriminator value
 * external selects it, so that name has to stay distinct among the campaign subclasses. Only
 * cardinality is declared var, which makes it the one property callers can change after decoding,
 * and the type getter always reports EXTERNAL.
 */
@Serializable
@SerialName("external")
class ExternalCampaignEntity(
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
    override val preCacheStep: Int? = null,

    @SerialName("link")
    val url: String

) : PromoTemplateCampaignEntity(), LoadableCampaignEntity {
    // Computed without a backing field so it is not part of the serialized form
    override val type: CampaignTypeEntity
        get() = CampaignTypeEntity.EXTERNAL
}
