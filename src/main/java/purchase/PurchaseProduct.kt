package purchase

/**
 * isTrial is reported only for subscriptions, and quantity only for non-subscriptions.
 */
class PurchaseProduct(
    val sku: String,
    val isSubscription: Boolean,
    val isTrial: Boolean,
    val price: Float,
    val currency: String,
    val orderId: String,
    val purchaseToken: String,
    val legalityState: LegalityState,
    val quantity: Int
)
