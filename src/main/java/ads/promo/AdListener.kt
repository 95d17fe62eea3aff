/*
 * Callbacks an ad manager reports for load, show, click and close events.
 */
package ads.promo

interface AdListener {

    fun onAdShowFailed()

    fun onAdDisplayFailed()

    fun onAdClicked()

    fun onAdClosed()

    fun onAdFailedToLoad()

    fun onAdLoaded()
}
