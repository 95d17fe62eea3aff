package app.pack.store

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/**
 * What the app config says about purchases: the products it sells (besides the premium
 * subscription) and its premium flag, set once the config is loaded.
 */
class PurchasesHolder {

    /** A store product: its id and its store type ("inapp" or "subs"). */
    data class Sku(val productId: String, val productType: String)

    private val products = BehaviorRelay.createDefault<Set<Sku>>(emptySet())
    private val premiumFlag = BehaviorRelay.createDefault(false)

    fun updateProducts(skus: Set<Sku>) {
        products.accept(skus)
    }

    fun getProducts(): Set<Sku> = products.value ?: emptySet()

    fun setLoading(premium: Boolean) {
        premiumFlag.accept(premium)
    }

    fun observePremiumFlag(): Observable<Boolean> = premiumFlag.hide()
}
