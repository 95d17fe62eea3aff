package rewards

import rewarded.UnlockListener

/** An [UnlockListener] that only cares whether the item was unlocked. */
abstract class UnlockCallback : UnlockListener {
    override fun onOpened() {}
}
