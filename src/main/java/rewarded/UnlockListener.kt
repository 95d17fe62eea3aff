package rewarded

/** Told how unlocking an item goes: the video opened, the item unlocked, or the unlock failed. */
interface UnlockListener {
    fun onOpened()

    fun onUnlocked()

    fun onFailed()
}
