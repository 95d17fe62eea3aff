/*
 * Declares the fields every campaign shares, left abstract for concrete campaign classes, with
 * polymorphic serialization choosing the concrete class. The companion keeps JSON key names for
 * these fields; the link lists use keys that differ from their property names, such as
 * ad_placements for placementLinks.
 */
package com.dradario.custompromos.config.entities.data.campaign

import com.dradario.custompromos.config.entities.data.limit.LimitLinkEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementLinkEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentLinkEntity
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

@Polymorphic
@Serializable
abstract class CampaignEntity {

    abstract val id: String
    /**
     * Cardinality is the only mutable member, so holders of a campaign can change it after
     * decoding.
     */
    abstract var cardinality: Int
    abstract val name: String
    abstract val type: CampaignTypeEntity
    abstract val slug: String
    abstract val targetUsers: CampaignTargetUsersEntity
    abstract val status: CampaignStatusEntity
    /**
     * The link lists are nullable, so callers must handle null separately from an empty list.
     */
    abstract val placementLinks: List<PlacementLinkEntity>?
    abstract val segmentLinks: List<SegmentLinkEntity>?
    abstract val limitLinks: List<LimitLinkEntity>?

    companion object {
        const val JSON_KEY_ID = "id"
        const val JSON_KEY_CARDINALITY = "cardinality"
        const val JSON_KEY_NAME = "name"
        const val JSON_KEY_SLUG = "slug"
        const val JSON_KEY_TARGET_USERS = "target_users"
        const val JSON_KEY_STATUS = "status"
        const val JSON_KEY_PLACEMENT_LINKS = "ad_placements"
        const val JSON_KEY_SEGMENT_LINKS = "segments"
        const val JSON_KEY_LIMIT_LINKS = "limits"
    }
}
