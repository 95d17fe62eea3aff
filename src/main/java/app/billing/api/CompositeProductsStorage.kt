package app.billing.api

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Several storages seen as one: a product is owned if any storage owns it, and found in the first
 * storage that knows it. It is ready once every storage has finished its init, and then tells the
 * listener of success once; each storage's error is passed on as it comes.
 */
class CompositeProductsStorage(
    storage: ProductsStorage,
    private val listener: PurchaserInitListener
) : ProductsStorage, ProductsStorage.StorageListener {

    private val storages = CopyOnWriteArrayList<ProductsStorage>()
    private var successReported = false

    init {
        addStorage(storage)
    }

    fun addStorage(storage: ProductsStorage) {
        storages.add(storage)
        storage.registerListener(this)
    }

    override fun registerListener(storageListener: ProductsStorage.StorageListener?) {}

    override fun hasProduct(product: InAppProduct): Boolean = storages.any { it.hasProduct(product) }

    override fun findProduct(sku: String, i: Int): InAppProduct? =
        storages.asSequence().mapNotNull { it.findProduct(sku, i) }.firstOrNull()

    override fun initialize() {
        storages.forEach { it.initialize() }
    }

    override fun isAllReady(): Boolean = storages.all { it.isAllReady() }

    override fun isAllFinished(): Boolean = storages.all { it.isAllFinished() }

    override fun onInitSuccess() {
        if (isAllFinished() && isAllReady() && !successReported) {
            successReported = true
            listener.onInitSuccess()
        }
    }

    override fun onStorageError(storage: ProductsStorage, error: Throwable) {
        listener.onStorageError(storage, error)
    }
}
