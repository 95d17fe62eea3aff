/*
 * Describes a campaign of the rate request native kind as a kotlinx.serialization entity, mapping
 * snake_case JSON keys such as target_users and ad_placements onto the CampaignEntity properties
 * it overrides. The class serial name is the type discriminator when it is encoded
 * polymorphically.
 */
package com.dradario.custompromos.config.entities.data.campaign.types

import com.dradario.custompromos.config.entities.data.campaign.CampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignStatusEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTargetUsersEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTypeEntity
import com.dradario.custompromos.config.entities.data.limit.LimitLinkEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementLinkEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentLinkEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Placement, segment and limit links default to null, so input without those keys still decodes
 * and yields null rather than an empty list. Only cardinality is a var and can change after
 * decoding.
 */
@Serializable
@SerialName("rate_request_native")
class RateRequestNativeCampaignEntity(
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
    override val limitLinks: List<LimitLinkEntity>? = null
) : CampaignEntity() {
    /**
     * This getter has no backing field, so type is never written to or read from JSON. It always
     * reports RATE_REQUEST_NATIVE.
     */
    override val type: CampaignTypeEntity
        get() = CampaignTypeEntity.RATE_REQUEST_NATIVE

}
