/*
 * Casts each element to Int and packs them into an IntArray; any non-Int element throws
 * ClassCastException.
 */
package academy2

internal object IntArrayConverter : (Array<Any>) -> IntArray {

  override fun invoke(array: Array<Any>): IntArray {
    return array.map { it as Int }.toIntArray()
  }
}
