package premiumflag

/**
 * The stored premium flag: whether premium was granted outside a store purchase.
 */
data class PremiumFlag(val value: Boolean)
