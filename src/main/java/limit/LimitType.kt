package limit

/**
 * What a campaign limit counts: impressions, accepts or declines of the promo, or the time
 * between shows (frequency).
 */
enum class LimitType {
    IMPRESSIONS,
    ACCEPTS,
    DECLINES,
    FREQUENCY
}
