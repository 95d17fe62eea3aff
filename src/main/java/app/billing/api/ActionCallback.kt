package app.billing.api

/** Told once an action has completed, or of each failure on the way. */
interface ActionCallback {
    fun onComplete()

    fun onFailure(error: Throwable)
}
