/*
 * An in-app HTML creative, built like the banner but selected by the inapp_html serial name, with
 * its page address read from the JSON key url.
 */
package com.dradario.custompromos.config.entities.data.creative.types

import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import com.dradario.custompromos.config.entities.data.creative.CreativeTypeEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(CreativeTypeEntity.JSON_VALUE_INAPP_HTML)
class HtmlCreativeEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val language: String,
    @SerialName("url") val htmlUrl: String
) : CreativeEntity() {

    /**
     * A getter rather than a stored field, so the type cannot disagree with the class.
     */
    override val type: CreativeTypeEntity
        get() = CreativeTypeEntity.INAPP_HTML

}
