/*
 * Switches the interstitial interceptor in ConfigHelper between a PromoImpressionFlow and an
 * InterstitialPromo backed by an ad manager.
 */
package ads.promo

import app.loading.ConfigHelper
import com.dradario.custompromos.promos.promo.PromoType
import logging.Logger
import promo.action.PromoImpressionFlow

class InterstitialPromoController(
    private val configHelper: ConfigHelper
) {

    private var canLoad: Boolean = true

    fun reset() {
        configHelper.setInterceptor(
            PromoType.INTERSTITIAL, PromoImpressionFlow()
        )
        canLoad = true
    }

    fun registerInterstitial(adsManagerInterstitial: InterstitialAdManager, logger: Logger) {
        // canLoad lets registration happen once per reset; later calls are ignored until reset
        // sets it back to true.
        if (canLoad) {
            configHelper.setInterceptor(
                PromoType.INTERSTITIAL, InterstitialPromo(
                    adsManagerInterstitial, logger
                )
            )
            canLoad = false
        }
    }
}
