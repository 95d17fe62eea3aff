/*
 * Decodes one in-app product record from the JSON keys product_id and product_type into two
 * strings.
 */
package com.dradario.custompromos.config.entities.data.inapp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class InAppEntity(
    @SerialName("product_id")
    val productId: String,
    @SerialName("product_type")
    val productType: String
)
