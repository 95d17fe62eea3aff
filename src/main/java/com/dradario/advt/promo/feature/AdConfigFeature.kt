package com.dradario.advt.promo.feature

import annotations.JsonKey
import annotations.JsonOptional
import app.promos.Keyed

/**
 * The remote AppLovin MAX ad config (feature "ad_config_app_lovin_max"): the SDK app id and one
 * unit per ad format. Every unit is off until the config enables it.
 */
class AdConfigFeature(
    @JsonKey("app_id") @JsonOptional var appId: String = "",
    @JsonKey("banner") @JsonOptional var bannerConfig: AdUnit = AdUnit(),
    @JsonKey("interstitial") @JsonOptional var interstitialConfig: CappedAdUnit = CappedAdUnit(),
    @JsonKey("rewarded_video") @JsonOptional var rewardedVideoConfig: AdUnit = AdUnit(),
    @JsonKey("native_banner") @JsonOptional var nativeBannerConfig: AdUnit = AdUnit()
) : Keyed {

    override val key: String = KEY

    class AdUnit(
        @JsonKey("id") @JsonOptional var id: String = "",
        @JsonKey("enabled") @JsonOptional var enabled: Boolean = false
    )

    /**
     * A unit with an impressions limit: -1 is unlimited, 0 disables it.
     */
    class CappedAdUnit(
        @JsonKey("id") @JsonOptional var id: String = "",
        @JsonKey("enabled") @JsonOptional var enabled: Boolean = false,
        @JsonKey("impressions_limit") @JsonOptional var impressionsLimit: Int = -1
    )

    companion object {
        const val KEY = "ad_config_app_lovin_max"
    }
}
