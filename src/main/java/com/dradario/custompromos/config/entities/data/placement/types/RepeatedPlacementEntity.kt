/*
 * Models a REPEATED placement read from JSON. It adds two required integers, starting_from and
 * repeat_every, to the shared placement fields, and event_params defaults to null when absent.
 */
package com.dradario.custompromos.config.entities.data.placement.types

import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementTypeEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class RepeatedPlacementEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    @SerialName("event_name") override val eventName: String,
    @SerialName("event_params") override val eventParams: Map<String, String>? = null,
    @SerialName("starting_from") val startingFrom: Int,
    @SerialName("repeat_every") val repeatEvery: Int
) : PlacementEntity() {

    /**
     * This getter has no backing field, so kotlinx.serialization leaves it out of the JSON; the
     * class alone fixes the kind.
     */
    override val type: PlacementTypeEntity
        get() = PlacementTypeEntity.REPEATED

    companion object {
        const val JSON_KEY_STARTING_FROM = "starting_from"
        const val JSON_KEY_REPEAT_EVERY = "repeat_every"
    }
}
