/*
 * Shifts a loop index within one group to an index across all groups, keeping negative indexes
 * unchanged.
 */
package academy2

internal class LoopOffsetMapper(private val groupIndex: Int,
    private val selectedPadCount: Int) : (Int) -> Int {

  override fun invoke(playingLoopIndex: Int): Int {
    return when {
      // Example: index 2 in group 1 with 6 selected pads gives 2 + 1 * 6 = 8.
      playingLoopIndex >= 0 -> playingLoopIndex + groupIndex * selectedPadCount
      else -> playingLoopIndex
    }
  }
}
