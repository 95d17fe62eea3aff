package app.billing.api

/**
 * Knows the products and which of them are owned, and tells its listener when it is ready.
 */
interface ProductsStorage {
    interface StorageListener {
        fun onInitSuccess()

        fun onStorageError(storage: ProductsStorage, error: Throwable)
    }

    fun registerListener(storageListener: StorageListener?)

    fun hasProduct(product: InAppProduct): Boolean

    /** The product with this sku, and for a subscription the offer at this position. */
    fun findProduct(sku: String, i: Int = 0): InAppProduct?

    fun initialize()

    fun isAllReady(): Boolean

    fun isAllFinished(): Boolean
}
