/*
 * Wraps an AppLovin MAX interstitial in the ActivityCampaign lifecycle. requestAd builds the MAX
 * ad and attaches a listener, showCampaign loads it, and openCampaign displays it. The inner
 * listener turns MAX callbacks into the base class's notify calls, converting each MaxError with
 * toErrorCode.
 */
package ads.applovin2

import android.app.Activity
import ads.ActivityCampaign
import ads.Advt
import ads.AdvtType
import app.ads.error.toErrorCode
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd

internal class ApplovinInterstitialAd(activity: Activity) : ActivityCampaign(activity, AdvtType.INTERSTITIAL) {

    private var interstitialAd: MaxInterstitialAd? = null
    /**
     * Attached only to ads that requestAd creates after it is set; an ad already built does not
     * receive it.
     */
    private var revenueListener: MaxAdRevenueListener? = null
    /**
     * Taken from the displayed MaxAd, so providerName stays null until the first onAdDisplayed.
     */
    private var networkName: String? = null

    override val providerName: String?
        get() = networkName

    /**
     * False before any requestAd, because the null-safe call yields null.
     */
    override fun isCampaignAvailable(): Boolean = interstitialAd?.isReady == true

    override fun requestAd(adId: String) {
        interstitialAd = MaxInterstitialAd(adId, activity).also { ad ->
            ad.setListener(InterstitialAdListener())
            revenueListener?.let { ad.setRevenueListener(it) }
        }
    }

    override fun showCampaign(params: Advt.AdvtParams?) {
        // Does nothing if requestAd has not run; the result arrives later through onAdLoaded or
        // onAdLoadFailed.
        interstitialAd?.loadAd()
    }

    override fun openCampaign() {
        interstitialAd?.showAd()
    }

    override fun onPrepare() {
        super.onPrepare()
        interstitialAd?.destroy()
    }

    fun setRevenueListener(revenueListener: MaxAdRevenueListener) {
        this.revenueListener = revenueListener
    }

    private inner class InterstitialAdListener : MaxAdListener {

        override fun onAdLoaded(maxAd: MaxAd) {
            notifyLoaded()
        }

        override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
            notifyFailedToLoad(maxError.toErrorCode())
        }

        override fun onAdDisplayed(maxAd: MaxAd) {
            networkName = maxAd.networkName
            notifyOpened()
        }

        override fun onAdHidden(maxAd: MaxAd) {
            notifyClosed()
        }

        override fun onAdClicked(maxAd: MaxAd) {
            notifyClicked()
        }

        override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
            notifyFailedToShow(maxError.toErrorCode())
        }
    }
}
