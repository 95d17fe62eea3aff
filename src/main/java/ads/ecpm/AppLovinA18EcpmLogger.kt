package ads.ecpm

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

/**
 * Keeps the eCPM (revenue per thousand impressions) of the last paid impression of each ad
 * format, in the app's preferences.
 */
internal class AppLovinA18EcpmLogger(activity: Activity) : MaxAdRevenueListener {
    private val preferences = activity.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    override fun onAdRevenuePaid(ad: MaxAd) {
        preferences.edit().putFloat("ecpm_" + ad.format.displayName, (ad.revenue * 1000).toFloat()).apply()
    }

    private companion object {
        const val PREFERENCES = "applovin_ecpm"
    }
}
