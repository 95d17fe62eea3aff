/*
 * Forwards each AppLovin MAX paid-revenue callback to AppsFlyer's ad revenue logger, tagged with
 * ad unit, mapped ad type, placement and the SDK's country code. The activity is held weakly, so
 * the country becomes empty once the activity has been collected.
 */
package app.ads2

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.sdk.AppLovinSdk
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import java.lang.ref.WeakReference
import java.util.Currency
import java.util.Locale

class AdRevenueTracker(activity: Activity) : MaxAdRevenueListener {
    private val activityRef = WeakReference(activity)

    private fun getAdType(ad: MaxAd): String {
        val format = ad.format
        // Only banner, interstitial, rewarded and native map to an AppsFlyer event type; any other
        // format falls back to the MAX format's display name.
        val adType = when (format) {
            MaxAdFormat.BANNER -> AppsFlyerAdNetworkEventType.BANNER
            MaxAdFormat.INTERSTITIAL -> AppsFlyerAdNetworkEventType.INTERSTITIAL
            MaxAdFormat.REWARDED -> AppsFlyerAdNetworkEventType.REWARDED
            MaxAdFormat.NATIVE -> AppsFlyerAdNetworkEventType.NATIVE
            else -> null
        }

        return adType?.toString() ?: ad.format.displayName
    }

    private fun getAppLovinSdk(): AppLovinSdk? {
        val activity = activityRef.get() ?: return null
        return AppLovinSdk.getInstance(activity)
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        val additionalParameters = mutableMapOf<String, String>()

        additionalParameters["ad_unit"] = ad.adUnitId

        additionalParameters["ad_type"] = getAdType(ad)

        additionalParameters["placement"] = ad.networkPlacement

        // Empty string when the activity is gone or the configuration or country code is null.
        additionalParameters["country"] = getAppLovinSdk()?.configuration?.countryCode ?: ""

        // The revenue is always reported in US dollars.
        AppsFlyerAdRevenue.logAdRevenue(
            ad.networkName,
            MediationNetwork.applovinmax,
            Currency.getInstance(Locale.US),
            ad.revenue,
            additionalParameters
        )
    }
}
