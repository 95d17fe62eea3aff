package app.purchase

import app.billing.api.toMillis
import app.pack.store.Purchaser
import io.reactivex.Maybe
import java.util.concurrent.TimeUnit

/**
 * The store's price and trial of a product, as the paywall shows them.
 */
class PurchaseInfo(private val purchaser: Purchaser) {

    /** The formatted price; empty while the store doesn't know the product. */
    fun getPrice(productId: String): Maybe<String> =
        purchaser.findProduct(productId).flatMap { Maybe.fromCallable<String> { it.priceLabel } }

    /** The free trial in days; empty when the product has none. */
    fun getTrialDays(productId: String): Maybe<Int> =
        purchaser.findProduct(productId)
            .filter { it.hasTrial() }
            .map { TimeUnit.MILLISECONDS.toDays(it.trialPeriod!!.toMillis()).toInt() }
}
