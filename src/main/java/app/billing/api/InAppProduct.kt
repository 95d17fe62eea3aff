package app.billing.api

/**
 * A store product as the billing layer knows it: its id and type, what the store gave for it
 * (price, labels, trial and intro periods, which subscription offer), and, once bought, the order
 * id and token of its purchase with the legality worked out from them.
 */
class InAppProduct(
    val productId: String,
    val type: ProductType = ProductType.NON_CONSUMABLE,
    val price: Float = 0f,
    val priceLabel: String? = null,
    val title: String? = null,
    val description: String? = null,
    val currencyCode: String? = null,
    val trialPeriod: SubscriptionPeriod? = null,
    val introPeriod: SubscriptionPeriod? = null,
    val introPriceLabel: String? = null,
    val introPrice: Float? = null,
    val billingPeriod: String? = null,
    /** Index of the subscription offer within its product. */
    val position: Int = 0,
    val offerId: List<String>? = null
) {
    enum class ProductType { CONSUMABLE, NON_CONSUMABLE, SUBSCRIPTION }

    enum class LegalityStatus { LEGAL, FAKE, NOT_DETECTED }

    var orderId: String? = null
    var purchaseToken: String? = null
    var legality: LegalityStatus = LegalityStatus.NOT_DETECTED

    val sku: String get() = productId
    val offerIndex: Int get() = position
    val currency: String get() = currencyCode ?: ""
    val legalityStatus: LegalityStatus get() = legality
    val isConsumable: Boolean get() = type == ProductType.CONSUMABLE
    val isSubscription: Boolean get() = type == ProductType.SUBSCRIPTION
    val isTrial: Boolean get() = hasTrial()

    /** Where the order came from: the prefix of its order id ("GPA" for Google Play). */
    val source: String get() = orderId?.substringBefore('.') ?: ""

    fun hasTrial(): Boolean = !trialPeriod.isEmptyPeriod()

    override fun toString() = "InAppProduct(productId=$productId, type=$type, position=$position)"
}
