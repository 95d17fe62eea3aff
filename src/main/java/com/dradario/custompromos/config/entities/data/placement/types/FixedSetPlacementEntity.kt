/*
 * Concrete placement decoded from the shared keys plus event_numbers, whose type is always
 * FIXED_SET.
 */
package com.dradario.custompromos.config.entities.data.placement.types

import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementTypeEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class FixedSetPlacementEntity(
    @SerialName(JSON_KEY_ID)
    override val id: String,
    @SerialName(JSON_KEY_NAME)
    override val name: String,
    @SerialName(JSON_KEY_SLUG)
    override val slug: String,
    @SerialName(JSON_KEY_EVENT_NAME)
    override val eventName: String,
    @SerialName(JSON_KEY_EVENT_PARAMS)
    override val eventParams: Map<String, String>? = null,
    @SerialName(JSON_KEY_EVENT_NUMBERS)
    val eventNumbers: List<Int>,
) : PlacementEntity() {

    companion object {
        const val JSON_KEY_EVENT_NUMBERS = "event_numbers"
    }

    /**
     * A getter without a backing field, so it is never read from or written to JSON.
     */
    override val type: PlacementTypeEntity get() = PlacementTypeEntity.FIXED_SET
}
