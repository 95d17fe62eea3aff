package ads.promo

/**
 * Interface for abstraction of manager. interface used for loading and showing interstitial ads
 */
interface InterstitialAdManager {

    /**
     * loading
     */
    fun loadInterstitial(interstitialId: String, adListener: AdListener)

    /**
     * showing ad
     */
    fun showInterstitial(interstitialId: String, adListener: AdListener)
}
