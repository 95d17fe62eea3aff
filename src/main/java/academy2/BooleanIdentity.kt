/*
 * Passes its Boolean argument back unchanged, for use as a function value.
 */
package academy2

internal object BooleanIdentity : (Boolean) -> Boolean {

  override fun invoke(active: Boolean): Boolean {
    return active
  }
}
