/*
 * Pairs placement data with an explicit list of event numbers.
 */
package placement2

import placement.PlacementData
import placement.PlacementDataProvider

data class FixedSetPlacement(override val data: PlacementData, val eventNumbers: List<Int>) : PlacementDataProvider
