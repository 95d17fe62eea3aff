/*
 * Adapts an AppLovin MAX banner to the BannerAdvt lifecycle. requestAd only stores the ad unit id,
 * obtainView then builds a MaxAdView with that id and its listeners, and performLoad asks the
 * existing view to load. The inner listener turns MAX callbacks into the base class notify calls
 * and records the network name once an ad is shown.
 */
package ads.applovin

import android.app.Activity
import ads.Advt
import ads.BannerAdvt
import app.ads.error.toErrorCode
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView

class MaxBannerAdapter(activity: Activity) : BannerAdvt<MaxAdView>(activity) {
    private var networkName: String? = null
    /**
     * requestAd must set this before obtainView runs, because reading an unset lateinit property
     * throws.
     */
    lateinit var adUnitId: String

    override fun obtainView(): MaxAdView? {
        val act = activity ?: return null
        return MaxAdView(adUnitId, act).also {
            it.setListener(MaxAdViewListener())
            // A listener is attached only when the view is built, so a later setRevenueListener
            // call does not reach a view that already exists.
            revenueListener?.let { l -> it.setRevenueListener(l) }
        }
    }

    private var revenueListener: MaxAdRevenueListener? = null
    fun setRevenueListener(listener: MaxAdRevenueListener) {
        revenueListener = listener
    }

    override fun requestAd(adId: String) {
        adUnitId = adId
    }

    override fun performLoad(params: Advt.AdvtParams?) {
        view?.loadAd()
    }

    inner class MaxAdViewListener : MaxAdViewAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            notifyLoaded()
        }

        override fun onAdDisplayed(ad: MaxAd) {
            networkName = ad.networkName
            notifyOpened()
        }

        override fun onAdHidden(ad: MaxAd) {
            notifyClosed()
        }

        override fun onAdClicked(ad: MaxAd) {
            notifyClicked()
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            notifyFailedToLoad(error.toErrorCode())
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            notifyFailedToShow(error.toErrorCode())
        }

        override fun onAdCollapsed(ad: MaxAd) {
        }

        override fun onAdExpanded(ad: MaxAd) {
        }
    }

    /**
     * Stays null until the first onAdDisplayed callback.
     */
    override val providerName: String?
        get() = networkName

    override fun onPrepare() {
        super.onPrepare()
        view?.destroy()
    }
}
