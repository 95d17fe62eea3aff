package segment

/**
 * A user segment a campaign targets, as SegmentMapper builds it.
 */
data class UserSegment(
    val id: String,
    val name: String,
    val slug: String
)
