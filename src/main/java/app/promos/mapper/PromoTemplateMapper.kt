/*
 * Maps promo template entities to PromoTemplate, passing the creatives list to the injected
 * CreativeMapper and translating the template type.
 */
package app.promos.mapper

import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateTypeEntity
import promo.template.PromoTemplate
import promo.template.PromoType2 as PromoType

class PromoTemplateMapper(
    private val creativeMapper: CreativeMapper
) {

    /**
     * orEmpty turns a null creatives list into an empty one, so the template always gets a list;
     * each creative follows CreativeMapper's rule that its type field must match its subclass.
     */
    fun toPromoTemplateData(dataEntity: PromoTemplateEntity) = PromoTemplate(
        id = dataEntity.id,
        name = dataEntity.name,
        slug = dataEntity.slug,
        type = toPromoTemplateType(dataEntity.type),
        creatives = creativeMapper.toCreativeDataList(dataEntity.creatives.orEmpty())
    )

    fun toPromoTemplateType(
        promoTemplateTypeEntity: PromoTemplateTypeEntity
    ): PromoType {
        return when (promoTemplateTypeEntity) {
            PromoTemplateTypeEntity.PROMO -> PromoType.PROMO
            PromoTemplateTypeEntity.NOTIFICATION -> PromoType.NOTIFICATION
        }
    }
}
