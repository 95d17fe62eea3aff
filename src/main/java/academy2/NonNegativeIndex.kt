/*
 * Predicate that is true for zero and positive indexes and false for negatives such as -1.
 */
package academy2

internal object NonNegativeIndex : (Int) -> Boolean {

  override fun invoke(index: Int): Boolean {
    return index >= 0
  }
}
