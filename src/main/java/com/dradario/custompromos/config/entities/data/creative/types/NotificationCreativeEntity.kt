/*
 * Holds a notification alert creative's title, body and close-button text, decoded from config as
 * a CreativeEntity subtype.
 */
package com.dradario.custompromos.config.entities.data.creative.types

import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import com.dradario.custompromos.config.entities.data.creative.CreativeTypeEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under polymorphic serialization, "notification_alert" is the discriminator value that selects
 * this class.
 */
@Serializable
@SerialName("notification_alert")
class NotificationCreativeEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val language: String,
    @SerialName("title") val titleText: String,
    @SerialName("body") val bodyText: String,
    @SerialName("close_button") val closeButtonText: String
) : CreativeEntity() {
    /**
     * Getter-only with no backing field, so it is never serialized or read from input and always
     * matches this class.
     */
    override val type: CreativeTypeEntity
        get() = CreativeTypeEntity.NOTIFICATION_ALERT
}
