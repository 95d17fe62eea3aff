/*
 * Tells whether any non-negative active loop index also appears in loops; negative entries are
 * skipped.
 */
package academy2

internal class ActiveLoopChecker(private val loops: IntArray?) : (IntArray) -> Boolean {

  override fun invoke(activeLoops: IntArray): Boolean {
    return activeLoops
        .asSequence()
        .filter(NonNegativeIndex)
        .any { it in loops!! }
  }
}
