/*
 * Adds an event name, optional event parameters and a type to the base fields, and routes
 * serialization through PlacementEntitySerializer instead of the generated serializer.
 */
package com.dradario.custompromos.config.entities.data.placement

import kotlinx.serialization.Serializable
import quasatro.PlacementEntitySerializer

@Serializable(with = PlacementEntitySerializer::class)
abstract class PlacementEntity : BasePlacementEntity() {

    abstract val eventName: String
    /**
     * Nullable, so a placement may carry no parameters.
     */
    abstract val eventParams: Map<String, String>?
    abstract val type: PlacementTypeEntity

    companion object {
        const val JSON_KEY_EVENT_NAME = "event_name"
        const val JSON_KEY_EVENT_PARAMS = "event_params"
    }
}
