/*
 * Holds the ad unit id and enabled flag for each ad format, plus an interstitial impression limit.
 */
package ads.promo

class AdConfig(
    val appId: String,
    val bannerId: String,
    val bannerEnabled: Boolean,
    val interstitialId: String,
    val interstitialEnabled: Boolean,
    val interstitialImpressionsLimit: Int,
    val rewardId: String,
    val rewardEnabled: Boolean,
    val nativeId: String,
    val nativeEnabled: Boolean
)
