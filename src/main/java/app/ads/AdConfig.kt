/*
 * Holds per-format ad settings and maps an ad type to its unit config.
 */
package app.ads

import ads.AdvtType

data class AdConfig(
    val appId: String,
    val bannerConfig: AdUnitConfig,
    val interstitialConfig: CappedAdConfig,
    val rewardedVideoConfig: AdUnitConfig,
    val nativeBannerConfig: AdUnitConfig
) {
    /**
     * The impression limit set on specified value (0 -> disables, N -> limits to N, -1 -> unlimited)
     */
    fun getInterstitialImpressionLimit(): Int {
        // Normalizes the cap: -1 becomes Int.MAX_VALUE, any other negative (e.g. -5) becomes 0,
        // and 0 or positive values pass through.
        var limit = interstitialConfig.impressionsLimit
        if (limit == -1) {
            limit = Int.MAX_VALUE
        } else if (limit < 0) {
            limit = 0
        }
        return limit
    }

    /**
     * Throws for any type that getConfig does not map.
     */
    fun isEnabled(advtType: AdvtType) = getConfig(advtType).isEnabled

    fun getConfig(type: AdvtType) = when (type) {
        AdvtType.BANNER -> bannerConfig
        AdvtType.INTERSTITIAL -> interstitialConfig
        AdvtType.REWARDED_VIDEO -> rewardedVideoConfig
        else -> throw NoWhenBranchMatchedException()
    }
}
