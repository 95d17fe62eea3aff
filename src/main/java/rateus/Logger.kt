package rateus

import app.loading.ConfigHelper
import com.dradario.custompromos.promos.promo.PromoType

/**
 * Sets up rate-us on the promo engine: once [initialize] runs, a rate request campaign's promo is
 * shown as the rate-us popup, and what the user does on it goes to the listener.
 */
class Logger(private val configHelper: ConfigHelper) {

    fun initialize(rateUsDialogDisplayer: RateUsDialogDisplayer, rateUsListener: RateUsListener) {
        configHelper.registerPromoInterceptor(
            PromoType.RATE_REQUEST_NATIVE,
            RateUsPromoInterceptor(rateUsDialogDisplayer, rateUsListener)
        )
    }
}
