/*
 * Adapts a MAX rewarded ad to the ActivityCampaign lifecycle. requestAd creates the SDK instance
 * and attaches an inner listener. That listener relays MAX callbacks to the base class's notify
 * methods, records the shown network as providerName and sends rewards to rewardListener.
 * showCampaign starts a load and openCampaign displays it, and both do nothing until requestAd has
 * created an instance. setRevenueListener has to come before requestAd to take effect.
 */
package rewardedads

import ads.ActivityCampaign
import ads.Advt.AdvtParams as AdvtParam
import ads.AdvtType
import android.app.Activity
import app.ads.error.toErrorCode
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd

internal class RewardedVideoAd(activity: Activity) : ActivityCampaign(activity, AdvtType.REWARDED_VIDEO) {

    /**
     * Null until requestAd succeeds, so isCampaignAvailable reports false before that.
     */
    private var rewardedAd: MaxRewardedAd? = null
    /**
     * Attached only when requestAd creates an instance, so setting it later doesn't reach an
     * existing ad.
     */
    private var revenueListener: MaxAdRevenueListener? = null
    /**
     * Set each time an ad is displayed; null until the first display.
     */
    private var networkName: String? = null
    private var rewardListener: RewardListener? = null

    /**
     * False both before requestAd and while the MAX ad hasn't finished loading.
     */
    override fun isCampaignAvailable() = rewardedAd?.isReady ?: false

    override fun showCampaign(params: AdvtParam?) {
        rewardedAd?.loadAd()
    }

    override fun openCampaign() {
        rewardedAd?.showAd()
    }

    fun setRevenueListener(listener: MaxAdRevenueListener) {
        revenueListener = listener
    }

    fun setRewardListener(listener: RewardListener) {
        rewardListener = listener
    }

    override fun onPrepare() {
        super.onPrepare()
        // Destroys any earlier instance after the base preparation; the field keeps its reference
        // until requestAd replaces it.
        rewardedAd?.destroy()
    }

    override val providerName: String?
        get() = networkName

    override fun requestAd(adId: String) {
        // With a null activity no instance is created and rewardedAd keeps its previous value.
        activity?.let { activity ->
            rewardedAd = MaxRewardedAd.getInstance(adId, activity).apply {
                setListener(RewardedAdListener())
                // Inside apply, this is the MaxRewardedAd, so the call goes to the SDK setter, not
                // the same-named method of this class.
                revenueListener?.let { this.setRevenueListener(it) }
            }
        }
    }

    /**
     * Inner so it can call the outer notify methods and write networkName.
     */
    private inner class RewardedAdListener : MaxRewardedAdListener {

        override fun onAdLoaded(maxAd: MaxAd) {
            notifyLoaded()
        }

        override fun onAdLoadFailed(adUnitId: String, errorInfo: MaxError) {
            notifyFailedToLoad(errorInfo.toErrorCode())
        }

        override fun onAdDisplayed(maxAd: MaxAd) {
            // Stored before notifyOpened so anything reading providerName during that notification
            // sees this ad's network.
            this@RewardedVideoAd.networkName = maxAd.networkName
            notifyOpened()
        }

        override fun onAdDisplayFailed(maxAd: MaxAd, errorInfo: MaxError) {
            notifyFailedToShow(errorInfo.toErrorCode())
        }

        override fun onAdClicked(maxAd: MaxAd) {
            notifyClicked()
        }

        override fun onAdHidden(maxAd: MaxAd) {
            notifyClosed()
        }

        /**
         * Video start and completion are ignored; only onUserRewarded reaches rewardListener.
         */
        override fun onRewardedVideoStarted(maxAd: MaxAd) {}

        override fun onRewardedVideoCompleted(maxAd: MaxAd) {}

        override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
            rewardListener?.onRewarded()
        }
    }
}
