package ic

/** Told how a rewarded video source goes: loaded, opened, no fill, network down, or failed. */
interface UnlockListener {
    fun onLoaded()

    fun onOpened()

    fun onNoFill()

    fun onNetworkError()

    fun onFailed()
}
