package purchase

/**
 * How a purchase flow ended: bought, cancelled by the user, or failed.
 */
enum class PurchaseResult {
    SUCCESS,
    CANCELLED,
    FAILED
}
