/*
 * Startup handler whose only work is calling reset on the interstitial promo controller.
 */
package app.promo.startup

import ui.handlers.Handler2
import ads.promo.InterstitialPromoController

class PromoInterstitialInterceptorStarter(
  private val promoInterstitialInterceptorInitializer: InterstitialPromoController
) : Handler2<Unit, Unit> {

  override fun handle(input: Unit) {
    promoInterstitialInterceptorInitializer.reset()
  }
}
