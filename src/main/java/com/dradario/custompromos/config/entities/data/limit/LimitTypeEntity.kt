/*
 * Lists the limit kinds, each read from its lowercase JSON string through SerialName.
 */
package com.dradario.custompromos.config.entities.data.limit

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class LimitTypeEntity {
    @SerialName("impressions")
    IMPRESSIONS,

    @SerialName("accepts")
    ACCEPTS,

    @SerialName("declines")
    DECLINES,

    @SerialName("frequency")
    FREQUENCY
}
