package ads.revenue

import ad.events.EventLogger
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import java.util.Locale

/**
 * Logs each paid ad impression to the ads event log: the revenue it brings, with its format,
 * network and ad unit.
 */
internal class PotentialRevenueTracker(private val advtLogger: EventLogger) : MaxAdRevenueListener {
    override fun onAdRevenuePaid(ad: MaxAd) {
        advtLogger.log(
            "ad_potential_revenue",
            mapOf(
                "value" to String.format(Locale.ENGLISH, "%f", ad.revenue),
                "ad_format" to ad.format.displayName,
                "network" to (ad.networkName ?: ""),
                "ad_unit" to (ad.adUnitId ?: "")
            )
        )
    }
}
