package promo.rewarded

/**
 * How the user left the rewarded promo: watched the video for the reward, bought premium, or
 * closed it.
 */
enum class PromoResult {
    REWARDED,
    PURCHASE,
    CANCEL
}
