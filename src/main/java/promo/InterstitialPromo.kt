/*
 * Exposes an interstitial promo's pre-cache step and its load timeout in seconds.
 */
package promo

import config.MelroTec

interface InterstitialPromo : MelroTec {
    val preCacheStep: Int
    val loadTimeoutSeconds: Int
}
