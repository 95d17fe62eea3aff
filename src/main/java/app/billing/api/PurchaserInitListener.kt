package app.billing.api

/** Told when the purchaser and its storages are ready, or why not. */
interface PurchaserInitListener : ProductsStorage.StorageListener {
    fun onInitError(error: Throwable)
}
