/*
 * Passes each ad revenue event to every listener added through addListener, in the order they were
 * added.
 */
package ads.revenue

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

internal class RevenueListenerHub : MaxAdRevenueListener {

    private val listeners = mutableListOf<MaxAdRevenueListener>()

    fun addListener(listener: MaxAdRevenueListener) {
        listeners += listener
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        listeners.forEach { it.onAdRevenuePaid(ad) }
    }
}
