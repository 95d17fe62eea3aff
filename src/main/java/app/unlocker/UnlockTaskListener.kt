package app.unlocker

/** Told how one unlock task goes. */
interface UnlockTaskListener {
    fun onOpened()

    fun onPrepared()

    fun onError(error: ErrorCode)

    fun onSuccess()
}
