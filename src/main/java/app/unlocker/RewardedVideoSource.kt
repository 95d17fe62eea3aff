/*
 * Adapts an AdvtManager rewarded video to UnlockSource. load and show request the ad, and an inner
 * listener turns manager callbacks into UnlockListener events. A no-fill timer runs with each
 * request and reports onNoFill unless a load or an open cancels it first. Failed loads or shows
 * are retried up to maxRetryCount times, then mapped to onNoFill, onNetworkError or onFailed. A
 * listener must be set before show or load, because the timer and callbacks read the lateinit
 * listener.
 */
package app.unlocker

import android.app.Activity
import ads.Advt
import ads.Advt.LoadingSource
import ads.AdvtError
import ads.AdvtListener
import ads.AdvtManager
import ads.AdvtType
import ic.UnlockListener
import ic.UnlockSource
import java.lang.ref.WeakReference
import rewarded.RewardedVideoListener

abstract class RewardedVideoSource(
    activity: Activity,
    private val manager: AdvtManager,
    private val maxRetryCount: Int
) : UnlockSource {

    private val activityRef = WeakReference(activity)
    /**
     * Reading this before setListener throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: UnlockListener

    /**
     * One instance is reused, so removeListener finds the same object and retryCount carries
     * across retries.
     */
    private val adListener = RewardedAdListener()
    private val timer = NoFillTimer()

    override fun isAvailable(): Boolean {
        return manager.isRewardedVideoReady()
    }

    override fun setListener(listener: UnlockListener) {
        Logger.log(TAG, "setListener")
        this.listener = listener
    }

    override fun show(impressionSource: String) {
        Logger.log(TAG, "show rewarded video")
        // The timer starts before the activity check, so with no activity no ad is requested but
        // the timeout can still report no fill.
        startNoFillTimer()
        activityRef.get()?.let { activity ->
            registerAdListener()
            // Each new show or load starts with the full number of retries.
            adListener.resetRetryCount()
            manager.showAd(AdvtType.REWARDED_VIDEO, activity, impressionSource)
        }
    }

    override fun load(loadingSource: String) {
        Logger.log(TAG, "loadRewardedVideo")
        Logger.log(TAG, "clear previous NO_FILL timer")
        registerAdListener()
        adListener.resetRetryCount()
        loadAds(loadingSource)
    }

    private fun startNoFillTimer() {
        Logger.log(TAG, "set timer for NO_FILL emitting")
        // The value 20f is the timeout argument given to NoFillTimer; when it fires, no fill is
        // reported to the listener.
        timer.schedule({
            Logger.log(TAG, "emit NO_FILL cause loading timeout reached")
            listener.onNoFill()
        }, 20f)
    }

    private fun registerAdListener() {
        Logger.log(TAG, "listen rewarded videos state")
        // removed first so the listener is registered only once
        manager.removeListener(adListener)
        manager.addListener(adListener)
    }

    private fun retryLoad(loadingSource: LoadingSource) {
        // A retry reloads with the LoadingSource of the failed ad, not the string passed to load.
        resetTimerAndNoFill()
        manager.loadAd(AdvtType.REWARDED_VIDEO, loadingSource, null)
    }

    private fun loadAds(loadingSource: String) {
        resetTimerAndNoFill()
        manager.loadAd(AdvtType.REWARDED_VIDEO, loadingSource, null)
    }

    private fun resetTimerAndNoFill() {
        // Cancelled then restarted, so each load attempt is timed from its own start.
        timer.cancel()
        startNoFillTimer()
    }

    /**
     * Every callback ignores ads whose type is not REWARDED_VIDEO.
     */
    private inner class RewardedAdListener : AdvtListener() {

        private var retryCount = 0

        override fun onAdOpened(advt: Advt) {
            if (advt.type == AdvtType.REWARDED_VIDEO) {
                super.onAdOpened(advt)
                Logger.log("Ads", "onAdOpened")
                // Stopping the timer here prevents a later timeout from reporting no fill after
                // the ad opened.
                timer.cancel()
                listener.onOpened()
            }
        }

        override fun onAdLoaded(advt: Advt) {
            if (advt.type == AdvtType.REWARDED_VIDEO) {
                super.onAdLoaded(advt)
                Logger.log("Ads", "onLoaded")
                timer.cancel()
                listener.onLoaded()
            }
        }

        override fun onAdFailedToShow(advt: Advt, error: AdvtError) {
            if (advt.type == AdvtType.REWARDED_VIDEO) {
                super.onAdFailedToShow(advt, error)
                Logger.log("Ads", "onAdFailedToShow")
                processError(error, advt.requestedSource)
            }
        }

        override fun onAdClosed(advt: Advt) {
            if (advt.type == AdvtType.REWARDED_VIDEO) {
                super.onAdClosed(advt)
                Logger.log("Ads", "onAdClosed")
                // The listener drops off after a close and gets no events until the next show or
                // load registers it again.
                manager.removeListener(this)
            }
        }

        override fun onAdFailedToLoad(advt: Advt, error: AdvtError) {
            if (advt.type == AdvtType.REWARDED_VIDEO) {
                super.onAdFailedToLoad(advt, error)
                Logger.log("Ads", "onAdFailedToLoad")
                processError(error, advt.requestedSource)
            }
        }

        private fun processError(error: AdvtError, loadingSource: LoadingSource) {
            Logger.log("Ads", "process Error $error")
            // Removed first so that the re-registration in the retry branch adds it only once.
            manager.removeListener(this)

            // For example, with maxRetryCount 2 the first two failures raise retryCount to 1 and 2
            // and reload, and the third failure is reported. With 0, the first failure is
            // reported.
            if (retryCount == maxRetryCount) {
                timer.cancel()
                when {
                    error == AdvtError.NoAdsError -> listener.onNoFill()
                    error == AdvtError.NetworkError -> listener.onNetworkError()
                    else -> listener.onFailed()
                }
            } else {
                ++retryCount
                Logger.log("Ads", "reload ads")
                registerAdListener()
                retryLoad(loadingSource)
            }
        }

        fun resetRetryCount() {
            retryCount = 0
        }
    }

    /**
     * Set only by registerAdListener; while it is null, notifyRewarded does nothing.
     */
    private var rewardedListener: RewardedVideoListener? = null

    /** Whether a rewarded video is ready to show. */
    val isReady: Boolean get() = isAvailable()

    fun showAd(impressionSource: String) = show(impressionSource)

    /** Passes this source's events to the unlocker's listener; loaded means ready to show. */
    fun registerAdListener(listener: RewardedVideoListener) {
        rewardedListener = listener
        // This replaces any listener set before, and it only sets listeners; the manager
        // registration still happens in show and load.
        setListener(object : UnlockListener {
            override fun onLoaded() = listener.onRemoveTask()
            override fun onOpened() = listener.onVideoOpened()
            override fun onNoFill() = listener.onNoFill()
            override fun onNetworkError() = listener.onNetworkError()
            override fun onFailed() = listener.onVideoError()
        })
    }

    /** The user earned the reward of the video shown. */
    protected fun notifyRewarded() {
        // Does nothing when no RewardedVideoListener has been registered.
        rewardedListener?.onRewarded()
    }

    companion object {
        private const val TAG = "ContentUnlocker : RewardedSource"
    }
}
