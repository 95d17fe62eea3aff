/*
 * Models a notification-kind promo template decoded from config by kotlinx.serialization; the
 * constructor supplies every stored field, and creatives may be null.
 */
package com.dradario.custompromos.config.entities.data.promotemplate.types

import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateTypeEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Polymorphic decoding through PromoTemplateEntity selects this class by this name.
 */
@SerialName("notification")
@Serializable
class NotificationPromoTemplateEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val creatives: List<CreativeEntity>?
) : PromoTemplateEntity() {

    /**
     * A getter with no backing field, so type is not serialized and always returns NOTIFICATION.
     */
    override val type: PromoTemplateTypeEntity
        get() = PromoTemplateTypeEntity.NOTIFICATION
}
