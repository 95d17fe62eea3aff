/*
 * Reads the ad configuration from a feature provider and flattens it into AdConfig. The feature is
 * looked up under a fixed key and typed as AdConfigFeature. Each emitted value is mapped field by
 * field, and errors pass through unchanged.
 */
package ads.promo

import io.reactivex.Single
import com.dradario.advt.promo.feature.AdConfigFeature
import config.features.FeatureProvider

class AdConfigSource2(private val featureProvider: FeatureProvider) : AdConfigSource {

    override fun getConfig(): Single<AdConfig> {
        return featureProvider
            .getFeature(
                "ad_config_app_lovin_max",
                AdConfigFeature::class.java
            )
            .map {
                // Each of the four sub-configs gives one id and one enabled flag; rewarded video
                // fills the reward fields and native banner fills the native fields.
                AdConfig(
                    appId = it.appId,
                    bannerId = it.bannerConfig.id,
                    bannerEnabled = it.bannerConfig.enabled,
                    interstitialId = it.interstitialConfig.id,
                    interstitialEnabled = it.interstitialConfig.enabled,
                    interstitialImpressionsLimit = it.interstitialConfig.impressionsLimit,
                    rewardId = it.rewardedVideoConfig.id,
                    rewardEnabled = it.rewardedVideoConfig.enabled,
                    nativeId = it.nativeBannerConfig.id,
                    nativeEnabled = it.nativeBannerConfig.enabled
                )
            }
    }
}
