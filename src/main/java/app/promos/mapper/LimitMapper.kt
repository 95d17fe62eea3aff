/*
 * Turns limit config entities into LimitConfig values, translating the limit type enum through
 * toLimitType and copying the remaining fields one by one.
 */
package app.promos.mapper

import com.dradario.custompromos.config.entities.data.limit.LimitEntity
import com.dradario.custompromos.config.entities.data.limit.LimitTypeEntity
import limit.LimitConfig
import limit.LimitType

class LimitMapper {

    /**
     * The entity's resetOnAppUpdate flag is carried over under the name resetOnUpdate.
     */
    fun toLimitData(dataEntity: LimitEntity) = LimitConfig(
        id = dataEntity.id,
        name = dataEntity.name,
        slug = dataEntity.slug,
        type = toLimitType(dataEntity.type),
        value = dataEntity.value,
        resetOnUpdate = dataEntity.resetOnAppUpdate
    )

    /**
     * The when has no else branch, so a new LimitTypeEntity constant stops compilation here until
     * a branch is added.
     */
    fun toLimitType(typeEntity: LimitTypeEntity): LimitType {
        return when (typeEntity) {
            LimitTypeEntity.IMPRESSIONS -> LimitType.IMPRESSIONS
            LimitTypeEntity.ACCEPTS -> LimitType.ACCEPTS
            LimitTypeEntity.DECLINES -> LimitType.DECLINES
            LimitTypeEntity.FREQUENCY -> LimitType.FREQUENCY
        }
    }
}
