/*
 * Describes an interstitial campaign decoded from configuration with kotlinx.serialization,
 * mapping snake_case keys onto the properties that CampaignEntity and LoadableCampaignEntity
 * declare. Placement, segment and limit links and the precache step may be absent and then default
 * to null; the other fields are required.
 */
package com.dradario.custompromos.config.entities.data.campaign.types

import com.dradario.custompromos.config.entities.data.campaign.CampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignStatusEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTargetUsersEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTypeEntity
import com.dradario.custompromos.config.entities.data.campaign.LoadableCampaignEntity
import com.dradario.custompromos.config.entities.data.limit.LimitLinkEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementLinkEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentLinkEntity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName gives this class its serial name, which polymorphic decoding of
 * CampaignEntity uses as the discriminator to select it.
 */
@Serializable
@SerialName("interstitial")
class InterstitialCampaignEntity(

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

    @SerialName("timeout")
    override val loadTimeoutSeconds: Int,

    @SerialName("precache_step")
    override val preCacheStep: Int? = null

) : CampaignEntity(), LoadableCampaignEntity {

    /**
     * This getter has no backing field, so serialization neither reads nor writes it; it always
     * yields INTERSTITIAL whatever the input holds.
     */
    override val type: CampaignTypeEntity get() = CampaignTypeEntity.INTERSTITIAL

}
