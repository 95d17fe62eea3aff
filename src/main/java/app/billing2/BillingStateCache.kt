/*
 * Holds an in-memory snapshot of billing data in concurrent collections: purchases keyed by their
 * first product id, and products converted from Play Billing product details. The store methods
 * with clean = true replace what is held, while the add variants merge into it. A one-time product
 * becomes one entry, and each subscription offer becomes its own entry tagged with its index,
 * which findProduct matches on.
 */
package app.billing2

import app.billing.BillingPeriod
import app.billing.api.InAppProduct
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

internal class BillingStateCache {
  private val products = CopyOnWriteArraySet<InAppProduct>()
  /**
   * Records how many offers each subscription product had when it was last converted.
   */
  private val offerCounts = ConcurrentHashMap<String, Int>()
  private val purchasesBySku = ConcurrentHashMap<String, Purchase>()

  fun addPurchases(purchases: List<Purchase>?) {
    storePurchases(purchases, clean = false)
  }

  fun storePurchases(purchases: List<Purchase>?, clean: Boolean) {
    if (purchases != null) {
      if (clean) {
        purchasesBySku.clear()
      }
      for (purchase in purchases) {
        // A later purchase with the same first product replaces the earlier one, and first()
        // throws if a purchase lists no products.
        purchasesBySku[purchase.products.first()] = purchase
      }
    }
  }

  fun addProductDetails(products: List<ProductDetails>?) {
    storeProductDetails(products, clean = false)
  }

  private fun ProductDetails.toInappProduct(): InAppProduct? {
    // Products without a one-time offer are dropped instead of stored.
    val offer = oneTimePurchaseOfferDetails ?: return null

    return InAppProduct(
        productId = productId,
        type = InAppProduct.ProductType.NON_CONSUMABLE,
        price = microsToUnits(offer.priceAmountMicros.toFloat()),
        priceLabel = offer.formattedPrice,
        title = name,
        description = description,
        currencyCode = offer.priceCurrencyCode
    )
  }

  /**
   * Converts Play Billing micros to whole units, e.g. 4_990_000 becomes 4.99.
   */
  private fun microsToUnits(micros: Float) = micros / 1_000_000f

  private fun ProductDetails.toSubscriptionProducts(): List<InAppProduct> {
    val offers = subscriptionOfferDetails ?: return emptyList()
    offerCounts[productId] = offers.size

    return offers.mapIndexed { i, offer ->
      val phases = offer.pricingPhases.pricingPhaseList
      // The last phase holds the regular price; a free phase is a trial, a cheaper paid one is an intro offer
      val basicPhase = phases.last()
      val trialPhase = phases.firstOrNull { it.priceAmountMicros == 0L }
      // With phases priced 0, 1.99 and 4.99, the trial is the 0 phase and the intro is the 1.99
      // phase.
      val introPhase = phases.firstOrNull {
        it.priceAmountMicros > 0 && it.priceAmountMicros < basicPhase.priceAmountMicros
      }
      InAppProduct(
          productId = productId,
          type = InAppProduct.ProductType.SUBSCRIPTION,
          price = microsToUnits(basicPhase.priceAmountMicros.toFloat()),
          priceLabel = basicPhase.formattedPrice,
          title = name,
          description = description,
          currencyCode = basicPhase.priceCurrencyCode,
          trialPeriod = trialPhase?.billingPeriod?.let { BillingPeriod.parse(it) },
          introPeriod = introPhase?.billingPeriod?.let { BillingPeriod.parse(it) },
          introPriceLabel = introPhase?.formattedPrice,
          introPrice = introPhase?.let { microsToUnits(it.priceAmountMicros.toFloat()) },
          billingPeriod = basicPhase.billingPeriod,
          position = i,
          offerId = offer.offerTags
      )
    }
  }

  fun storeProductDetails(products: List<ProductDetails>?, clean: Boolean) {
    if (products != null) {
      if (clean) {
        // Clearing happens only when a list is supplied, so a null list with clean = true keeps
        // the old products.
        this.products.clear()
      }
      for (productDetails in products) {
        // Any product type other than "inapp" is handled as a subscription.
        if (productDetails.productType == "inapp") {
          val inappProduct = productDetails.toInappProduct()
          if (inappProduct != null) {
            this.products.add(inappProduct)
          }
        } else {
          this.products.addAll(productDetails.toSubscriptionProducts())
        }
      }
    }
  }

  /**
   * Returns null unless an entry has both this id and this offer index.
   */
  fun findProduct(sku: String, position: Int): InAppProduct? {
    return products.firstOrNull { inAppProduct ->
      inAppProduct.productId == sku &&
          inAppProduct.position == position
    }
  }

  /**
   * The getters return copies taken at call time, so later changes to the cache do not reach them.
   */
  fun getProducts2() = products.toList()
  fun getPurchases() = purchasesBySku.values.toList()
  fun getPurchase(productId: String) = purchasesBySku[productId]
  fun removePurchase(productId: String) = purchasesBySku.remove(productId)
  fun addPurchase(purchase: Purchase) {
    // Unlike storePurchases, this ignores a purchase that lists no products.
    purchase.products.firstOrNull()?.let { purchasesBySku[it] = purchase }
  }
}
