package app.billing.api

/** Told whether loading the store's data succeeded. */
interface LoadCallback {
    fun onSuccess()

    fun onError(error: Throwable)
}
