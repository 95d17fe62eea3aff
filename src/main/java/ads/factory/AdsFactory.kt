/*
 * Builds a MaxSdkInitializer for an activity and hands it a fixed set of ad-revenue listeners plus
 * any extra ones the caller supplies, passing the init listener through unchanged.
 */
package ads.factory

import ad.events.EventLogger
import ads.ecpm.AppLovinA18EcpmLogger
import ads.mediation.MaxSdkInitializer
import ads.revenue.PotentialRevenueTracker
import app.analytics9.FirebaseAnalyst
import android.app.Activity
import app.ads3.AdRevenueTracker
import com.applovin.mediation.MaxAdRevenueListener

internal object AdsFactory {
    fun createAdsManager(
        activity: Activity,
        advtLogger: EventLogger,
        firebaseAnalyst: FirebaseAnalyst,
        additionalAdRevenueListeners: List<MaxAdRevenueListener> = emptyList(),
        initListener: MaxSdkInitializer.InitListener
    ): MaxSdkInitializer {
        // Listener order is the three built-in trackers first, then the extras in the given order;
        // an empty extras list adds nothing.
        return MaxSdkInitializer(
            activity = activity,
            adRevenueListeners = listOf(
                AdRevenueTracker(firebaseAnalyst),
                PotentialRevenueTracker(advtLogger),
                AppLovinA18EcpmLogger(activity),
                *additionalAdRevenueListeners.toTypedArray()
            ),
            initListener = initListener
        )
    }
}
