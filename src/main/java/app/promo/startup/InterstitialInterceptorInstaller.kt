/*
 * Startup handler that, in one call, hands the interstitial ad manager and the logger to the promo
 * controller's registerInterstitial; it takes no input and returns nothing.
 */
package app.promo.startup

import ui.handlers.Handler2
import logging.Logger
import ads.promo.InterstitialAdManager
import ads.promo.InterstitialPromoController

class InterstitialInterceptorInstaller(
  private val promoInterstitialInterceptorInitializer: InterstitialPromoController,
  private val adsManagerInterstitial: InterstitialAdManager,
  private val logger: Logger

) : Handler2<Unit, Unit> {

  override fun handle(input: Unit) {
    promoInterstitialInterceptorInitializer.registerInterstitial(adsManagerInterstitial, logger)
  }
}
