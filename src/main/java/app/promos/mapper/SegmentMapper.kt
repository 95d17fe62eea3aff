/*
 * Copies id, name and slug from a segment config entity into a UserSegment.
 */
package app.promos.mapper

import com.dradario.custompromos.config.entities.data.segment.SegmentEntity
import segment.UserSegment

class SegmentMapper {

    fun toSegmentData(dataEntity: SegmentEntity) = UserSegment(
        id = dataEntity.id,
        name = dataEntity.name,
        slug = dataEntity.slug
    )
}
