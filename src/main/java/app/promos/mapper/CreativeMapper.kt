/*
 * Converts creative config entities into the app's creative models. toCreativeDataList sends each
 * entity through toCreativeDataItem. That method first builds the shared CreativeData from id,
 * name, slug, type and language. It then switches on the entity's type, casts the entity to its
 * concrete subclass and copies that subclass's own fields into BannerCreative, HtmlCreative,
 * NotificationCreative or SystemAlertCreative. The class holds no state, so its methods can be
 * called in any order.
 */
package app.promos.mapper

import app.creative.CreativeData
import app.creative.CreativeDataProvider
import app.creative.CreativeType
import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import com.dradario.custompromos.config.entities.data.creative.CreativeTypeEntity
import com.dradario.custompromos.config.entities.data.creative.types.BannerCreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.HtmlCreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.NotificationCreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.SystemAlertCreativeEntity
import creative.BannerCreative
import creative.HtmlCreative
import creative.NotificationCreative
import creative.SystemAlertCreative

class CreativeMapper {

    /**
     * Keeps input order and size: each entity yields one provider, and an empty list yields an
     * empty list.
     */
    fun toCreativeDataList(dataEntities: List<CreativeEntity>): List<CreativeDataProvider> {
        return dataEntities.map { toCreativeDataItem(it) }
    }

    fun toBannerCreativeData(
        creativeData: CreativeData,
        creativeEntity: BannerCreativeEntity
    ) = BannerCreative(
        data = creativeData,
        bannerImageUrl = creativeEntity.bannerImageUrl
    )

    /**
     * Builds the common fields that every creative subtype wraps as its data; the type enum is
     * translated rather than copied.
     */
    fun toCreativeData(creativeEntity: CreativeEntity) = CreativeData(
        id = creativeEntity.id,
        name = creativeEntity.name,
        slug = creativeEntity.slug,
        type = toCreativeType(creativeEntity.type),
        language = creativeEntity.language
    )

    /**
     * The when has no else branch, so a constant added to CreativeTypeEntity makes this expression
     * non-exhaustive and stops compilation until a matching CreativeType branch is added.
     */
    fun toCreativeType(creativeTypeEntity: CreativeTypeEntity): CreativeType {
        return when (creativeTypeEntity) {
            CreativeTypeEntity.SYSTEM_ALERT -> CreativeType.SYSTEM_ALERT
            CreativeTypeEntity.NOTIFICATION_ALERT -> CreativeType.NOTIFICATION_ALERT
            CreativeTypeEntity.IMAGE_BANNER -> CreativeType.IMAGE_BANNER
            CreativeTypeEntity.INAPP_HTML -> CreativeType.INAPP_HTML
        }
    }

    /**
     * Relies on the type field agreeing with the entity's runtime class: for example, an entity
     * typed IMAGE_BANNER that is not a BannerCreativeEntity makes the cast throw
     * ClassCastException.
     */
    fun toCreativeDataItem(dataEntity: CreativeEntity): CreativeDataProvider {
        // Computed once before the switch so that each branch wraps the same base data.
        val creativeData: CreativeData = toCreativeData(dataEntity)

        return when (dataEntity.type) {
            CreativeTypeEntity.SYSTEM_ALERT -> {
                toSystemAlertCreativeData(
                    creativeData = creativeData,
                    creativeEntity = dataEntity as SystemAlertCreativeEntity
                )
            }
            CreativeTypeEntity.NOTIFICATION_ALERT -> {
                toNotificationCreativeData(
                    creativeData = creativeData,
                    creativeEntity = dataEntity as NotificationCreativeEntity
                )
            }
            CreativeTypeEntity.IMAGE_BANNER -> {
                toBannerCreativeData(
                    creativeData = creativeData,
                    creativeEntity = dataEntity as BannerCreativeEntity
                )
            }
            CreativeTypeEntity.INAPP_HTML -> {
                toHtmlCreativeData(
                    creativeData = creativeData,
                    creativeEntity = dataEntity as HtmlCreativeEntity
                )
            }
        }
    }

    fun toHtmlCreativeData(
        creativeData: CreativeData,
        creativeEntity: HtmlCreativeEntity
    ) = HtmlCreative(
        data = creativeData,
        htmlUrl = creativeEntity.htmlUrl
    )

    fun toNotificationCreativeData(
        creativeData: CreativeData,
        creativeEntity: NotificationCreativeEntity
    ) = NotificationCreative(
        data = creativeData,
        titleText = creativeEntity.titleText,
        bodyText = creativeEntity.bodyText,
        closeButtonText = creativeEntity.closeButtonText
    )

    /**
     * Unlike the notification mapping, this one also carries an action button text alongside the
     * close button text.
     */
    fun toSystemAlertCreativeData(
        creativeData: CreativeData,
        creativeEntity: SystemAlertCreativeEntity
    ) = SystemAlertCreative(
        data = creativeData,
        titleText = creativeEntity.titleText,
        bodyText = creativeEntity.bodyText,
        actionButtonText = creativeEntity.actionButtonText,
        closeButtonText = creativeEntity.closeButtonText
    )
}
