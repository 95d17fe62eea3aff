/*
 * Immutable campaign record grouping its status, type, audience, placements, segments and limits;
 * as a data class it gets value equality and copy.
 */
package campaign

import limit.LimitConfig
import segment.UserSegment
import placement.PlacementDataProvider

data class CampaignData(
    val id: String,
    val name: String,
    val slug: String,
    val status: CampaignStatus,
    val type: CampaignType,
    val targetUsers: TargetUsers,
    val cardinality: Int,
    val placements: List<PlacementDataProvider>,
    val segments: List<UserSegment>,
    val limits: List<LimitConfig>,
)
