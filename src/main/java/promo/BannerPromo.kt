/*
 * Exposes a banner promo's image URL and its load timeout in seconds.
 */
package promo

import config.MelroTec

interface BannerPromo : MelroTec {
    val creativeUrl: String
    val loadTimeoutSeconds: Int
}
