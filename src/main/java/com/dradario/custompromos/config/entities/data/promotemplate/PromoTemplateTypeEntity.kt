/*
 * Lists the two template kinds; the companion holds a lowercase string form of each.
 */
package com.dradario.custompromos.config.entities.data.promotemplate

import kotlinx.serialization.Serializable

@Serializable
enum class PromoTemplateTypeEntity {
    PROMO,
    NOTIFICATION;

    companion object {
        const val JSON_VALUE_PROMO = "promo"
        const val JSON_VALUE_NOTIFICATION = "notification"
    }
}
