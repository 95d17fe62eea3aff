/*
 * Holds a coroutine Waiter and shows it as WaiterEB(...) in toString.
 */
package channels

import kotlinx.coroutines.Waiter

internal class WaiterWrapper(val waiter: Waiter) {
  override fun toString(): String = "WaiterEB($waiter)"
}
