/*
 * Converts placement config entities into placement providers. toPlacementData switches on the
 * entity's type, casts the entity to the matching subclass and hands it to the fixed-set or
 * repeated builder. Both builders use toPlacementBaseData for id, name, slug, type, event name and
 * event parameters, then add their own scheduling fields. The mapper keeps no state.
 */
package app.promos.mapper

import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementTypeEntity
import com.dradario.custompromos.config.entities.data.placement.types.FixedSetPlacementEntity
import com.dradario.custompromos.config.entities.data.placement.types.RepeatedPlacementEntity
import placement.PlacementData
import placement.PlacementDataProvider
import placement.PlacementType
import placement2.FixedSetPlacement
import placement2.RepeatedPlacement

class PlacementMapper {

    /**
     * The type field must match the runtime class; otherwise the cast throws ClassCastException.
     */
    fun toPlacementData(dataEntity: PlacementEntity): PlacementDataProvider {
        return when (dataEntity.type) {
            PlacementTypeEntity.FIXED_SET -> {
                toFixedSetPlacementData(dataEntity as FixedSetPlacementEntity)
            }
            PlacementTypeEntity.REPEATED -> {
                toRepeatedPlacementData(dataEntity as RepeatedPlacementEntity)
            }
        }
    }

    /**
     * eventNumbers is passed on as the entity holds it, with no sorting or filtering here.
     */
    fun toFixedSetPlacementData(placementEntity: FixedSetPlacementEntity): PlacementDataProvider {
        return FixedSetPlacement(
            data = toPlacementBaseData(placementEntity),
            eventNumbers = placementEntity.eventNumbers
        )
    }

    fun toPlacementBaseData(placementEntity: PlacementEntity) = PlacementData(
        id = placementEntity.id,
        name = placementEntity.name,
        slug = placementEntity.slug,
        type = toPlacementType(placementEntity.type),
        eventName = placementEntity.eventName,
        eventParams = placementEntity.eventParams
    )

    fun toPlacementType(placementTypeEntity: PlacementTypeEntity): PlacementType {
        return when (placementTypeEntity) {
            PlacementTypeEntity.FIXED_SET -> PlacementType.FIXED_SET
            PlacementTypeEntity.REPEATED -> PlacementType.REPEATED
        }
    }

    /**
     * startingFrom and repeatEvery are forwarded without checks, so zero or negative values reach
     * RepeatedPlacement as they are.
     */
    fun toRepeatedPlacementData(placementEntity: RepeatedPlacementEntity): PlacementDataProvider {
        return RepeatedPlacement(
            data = toPlacementBaseData(placementEntity),
            startingFrom = placementEntity.startingFrom,
            repeatEvery = placementEntity.repeatEvery
        )
    }
}
