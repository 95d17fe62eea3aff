/*
 * Defines the campaign variant that kotlinx.serialization picks when a polymorphic campaign's
 * serial name is "custom", mapping snake_case JSON keys onto the shared CampaignEntity properties.
 * Beyond those it carries a free-form customType string and an optional raw JSON object of
 * parameters.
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
import kotlinx.serialization.json.JsonObject
import quasatro.JsonObjectPassthroughSerializer

/**
 * Keys without defaults, custom_type included, must be present when decoding; absent
 * ad_placements, segments, limits or custom_params become null, and cardinality stays reassignable
 * after decoding.
 */
@Serializable
@SerialName("custom")
class CustomCampaignEntity(
        @SerialName("id") override val id: String,
        @SerialName("name") override val name: String,
        @SerialName("slug") override val slug: String,
        @SerialName("status") override val status: CampaignStatusEntity,
        @SerialName("target_users") override val targetUsers: CampaignTargetUsersEntity,
        @SerialName("cardinality") override var cardinality: Int,
        @SerialName("ad_placements") override val placementLinks: List<PlacementLinkEntity>? = null,
        @SerialName("segments") override val segmentLinks: List<SegmentLinkEntity>? = null,
        @SerialName("limits") override val limitLinks: List<LimitLinkEntity>? = null,
        @SerialName("custom_type") val customType: String,
        @SerialName("custom_params") @Serializable(with = JsonObjectPassthroughSerializer::class) val customParams: JsonObject? = null
): CampaignEntity() {
    /**
     * A getter with no backing field is neither read from nor written to JSON, so this always
     * reports CUSTOM.
     */
    override val type: CampaignTypeEntity
        get() = CampaignTypeEntity.CUSTOM
}
