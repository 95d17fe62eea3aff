/*
 * Serializable placement holding only id, name and slug under the base JSON keys, with no event
 * data or type.
 */
package com.dradario.custompromos.config.entities.data.placement

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PlacementLinkEntity(
    @SerialName(JSON_KEY_ID)
    override val id: String,
    @SerialName(JSON_KEY_NAME)
    override val name: String,
    @SerialName(JSON_KEY_SLUG)
    override val slug: String,
) : BasePlacementEntity()
