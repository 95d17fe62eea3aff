package com.dradario.custompromos.config.entities.data.placement

/**
 * How a placement fires: on a fixed set of event occurrences, or repeatedly from a start.
 */
enum class PlacementTypeEntity {
    FIXED_SET,
    REPEATED
}
