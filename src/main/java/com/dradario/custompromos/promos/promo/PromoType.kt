package com.dradario.custompromos.promos.promo

/**
 * The kind of a built promo; interceptors and trackers are keyed by it.
 */
enum class PromoType {
    BANNER,
    HTML,
    INTERSTITIAL,
    NOTIFICATION,
    SYSTEM_ALERT,
    PUSH_REQUEST_NATIVE,
    RATE_REQUEST_NATIVE,
    CUSTOM_PROMO
}
