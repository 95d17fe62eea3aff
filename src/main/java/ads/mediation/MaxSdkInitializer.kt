/*
 * Starts the AppLovin SDK with the MAX mediation provider and, once initialization calls back,
 * builds the ad objects the caller enabled. The constructor gathers every given revenue listener
 * into one RevenueListenerHub, and that same hub is handed to each ad that gets created. Ads are
 * created in a fixed order (banner, interstitial, rewarded), each marked ready before it is
 * collected, and the list reaches the caller through a single InitListener.onEnabledAds call.
 */
package ads.mediation

import android.app.Activity
import ads.Advt
import ads.applovin.MaxBannerAdapter
import ads.applovin2.ApplovinInterstitialAd
import ads.revenue.RevenueListenerHub
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import rewardedads.RewardedVideoAd

class MaxSdkInitializer(
    activity: Activity,
    enableBanner: Boolean = true,
    enableInterstitial: Boolean = true,
    enableRewarded: Boolean = true,
    adRevenueListeners: List<MaxAdRevenueListener>,
    initListener: InitListener,
) {

    init {
        val compositeAdRevenueListener = RevenueListenerHub()
        adRevenueListeners.forEach { revenueListener ->
            compositeAdRevenueListener.addListener(revenueListener)
        }
        // The mediation provider is set on the instance before initializeSdk is called, so it is
        // already in place when the SDK starts.
        AppLovinSdk.getInstance(activity).setMediationProvider("max")
        // Ad creation waits for this callback, so no ad object exists until the SDK has reported
        // its configuration.
        AppLovinSdk.initializeSdk(activity) { configuration ->
            initializeAds(
                enableBanner,
                activity,
                enableInterstitial,
                enableRewarded,
                initListener,
                compositeAdRevenueListener,
                configuration
            )
        }
    }

    companion object {
        private fun initializeAds(
            enableBanner: Boolean,
            activity: Activity,
            enableInterstitial: Boolean,
            enableRewarded: Boolean,
            initListener: InitListener,
            compositeAdRevenueListener: RevenueListenerHub,
            configuration: AppLovinSdkConfiguration
        ) {
            // With only interstitial and rewarded enabled the list becomes [interstitial,
            // rewarded]; with all three flags false it stays empty and is still delivered to the
            // listener.
            val enabledAds = mutableListOf<Advt>()
            if (enableBanner) {
                MaxBannerAdapter(activity).apply {
                    isReady = true
                    setRevenueListener(compositeAdRevenueListener)
                }.also {
                    enabledAds.add(it)
                }
            }
            if (enableInterstitial) {
                ApplovinInterstitialAd(activity).apply {
                    isReady = true
                    setRevenueListener(compositeAdRevenueListener)
                }.also {
                    enabledAds.add(it)
                }
            }
            if (enableRewarded) {
                RewardedVideoAd(activity).apply {
                    isReady = true
                    setRevenueListener(compositeAdRevenueListener)
                }.also {
                    enabledAds.add(it)
                }
            }
            initListener.onEnabledAds(enabledAds)
        }
    }

    interface InitListener {
        fun onEnabledAds(enabledAds: List<Advt>)
    }
}
