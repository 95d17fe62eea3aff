/*
 * Declares the id, name and slug that both limit record forms share.
 */
package com.dradario.custompromos.config.entities.data.limit

import kotlinx.serialization.Serializable

@Serializable
abstract class BaseLimitEntity {
    abstract val name: String
    abstract val slug: String
    abstract val id: String

    /**
     * Each key equals its property name, which serves as the JSON field name.
     */
    companion object {
        const val JSON_KEY_NAME = "name"
        const val JSON_KEY_SLUG = "slug"
        const val JSON_KEY_ID = "id"
    }
}
