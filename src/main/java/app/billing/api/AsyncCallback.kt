package app.billing.api

/** Told whether an asynchronous step, such as connecting to the store, succeeded. */
interface AsyncCallback {
    fun onComplete()

    fun onFailure(error: Throwable)
}
