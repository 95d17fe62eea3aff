/*
 * Accepts Unit and does nothing, for discarding emissions where a function is required.
 */
package academy2

internal object UnitIgnorer : (Unit) -> Unit {

  override fun invoke(ignore: Unit) {
  }
}
