/*
 * Holds a system alert creative with the same texts as the notification alert plus action-button
 * text, decoded from config as a CreativeEntity subtype.
 */
package com.dradario.custompromos.config.entities.data.creative.types

import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import com.dradario.custompromos.config.entities.data.creative.CreativeTypeEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under polymorphic serialization, "system_alert" is the discriminator value that selects this
 * class; "action_button" has no default, so input without it fails to decode.
 */
@Serializable
@SerialName("system_alert")
class SystemAlertCreativeEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val language: String,
    @SerialName("title") val titleText: String,
    @SerialName("body") val bodyText: String,
    @SerialName("close_button") val closeButtonText: String,
    @SerialName("action_button") val actionButtonText: String
) : CreativeEntity() {
    /**
     * Getter-only, so it is not serialized and is always SYSTEM_ALERT whatever the input holds.
     */
    override val type: CreativeTypeEntity
        get() = CreativeTypeEntity.SYSTEM_ALERT
}
