/*
 * Pairs placement data with a starting event count and a delta count.
 */
package placement2

import placement.PlacementData
import placement.PlacementDataProvider

data class RepeatedPlacement(
    override val data: PlacementData,
    val startEventsCount: Int,
    val deltaEventsCount: Int
) : PlacementDataProvider
