package purchase

/**
 * The screen a subscription purchase was started from.
 */
enum class PurchaseSource {
    ONBOARDING,
    ONBOARDING_CLOSE,
    REWARDED_PROMO,
    SPECIAL_OFFER,
    UNSUBSCRIBED_PROMO
}
