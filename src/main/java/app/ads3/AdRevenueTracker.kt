/*
 * Sends each paid ad revenue callback to analytics as a max_ad_impression event.
 */
package app.ads3

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import app.analytics9.FirebaseAnalyst
import java.util.Locale

internal class AdRevenueTracker(private val firebaseAnalyst: FirebaseAnalyst) : MaxAdRevenueListener {
    override fun onAdRevenuePaid(ad: MaxAd) {
        // The English locale keeps a dot as the decimal separator, and %f prints six decimals, so
        // 0.0012 becomes "0.001200".
        firebaseAnalyst.logEvent("max_ad_impression", mapOf(
               "value" to String.format(Locale.ENGLISH, "%f", ad.revenue)
       ))
    }
}
