/*
 * Accepts a Boolean and does nothing, for discarding results where a function is required.
 */
package academy2

internal object BooleanIgnorer : (Boolean) -> Unit {

  override fun invoke(ignore: Boolean) {
  }
}
