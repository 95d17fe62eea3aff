package premium

/**
 * The subscription that premium is sold as: the store product id to buy.
 */
data class PremiumSubscription(val productId: String)
