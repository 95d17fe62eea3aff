package billing.inapp

/**
 * In-app product entity
 *
 * @param productId product identificator
 * @param productType product type
 */
data class InAppProduct(
    val productId: String,
    val productType: String
) {
    override fun toString() = "InApp(productId=$productId, productType=$productType)"
}
