package channels

import hp.w2_2

/**
 * Only toString is overridden, so equality stays by identity, not by waiter.
 */
internal class WaiterWrapper(val waiter: w2_2) {
  override fun toString(): String = "WaiterEB($waiter)"
}
