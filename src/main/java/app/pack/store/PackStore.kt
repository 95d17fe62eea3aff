package app.pack.store

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import purchase.PurchaseResult
import purchase.PurchaseSource

/**
 * The store behind the premium subscription, under the names its use cases call: premium state,
 * a product's price and trial days, buying, and clearing the cached state.
 */
interface PackStore {
    /** Emits whether the user has premium, and again on each change. */
    fun observeDownloading(): Observable<Boolean>

    /** The formatted price of the product; empty while the store does not know it. */
    fun getPackName(productId: String): Maybe<String>

    /** The trial length of the product in days; empty while the store does not know it. */
    fun getPackProgress(productId: String): Maybe<Int>

    /** Starts buying the product and gives how the flow ended. */
    fun updatePack(productId: String, source: PurchaseSource): Single<PurchaseResult>

    fun clear()
}
