/*
 * Turns source events into UnlockTaskListener events: failures become onError with a code, the
 * reward becomes onSuccess, opening becomes onOpened and remove-task becomes onPrepared. The
 * wrapper clears the started flag after onError or onSuccess, so the task can be started again.
 */
package app.unlocker

import rewarded.RewardedVideoListener
import app.unlocker.RewardedVideoSource

class UnlockTask(private val source: RewardedVideoSource) : RewardedVideoListener {
    private var started = false
    /**
     * Must be set before any source event arrives; until then every event throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: UnlockTaskListener

    override fun onNoFill() {
        listener.onError(ErrorCode.NO_FILL)
    }

    override fun onVideoError() {
        listener.onError(ErrorCode.VIDEO_ERROR)
    }

    override fun onRewarded() {
        listener.onSuccess()
    }

    override fun onNetworkError() {
        listener.onError(ErrorCode.NETWORK_ERROR)
    }

    override fun onVideoOpened() {
        listener.onOpened()
    }

    override fun onRemoveTask() {
        listener.onPrepared()
    }

    fun setListener(listener: UnlockTaskListener) {
        this.listener = ListenerWrapper(listener)
    }

    fun start(impressionSource: String) {
        // Ignores calls while an attempt is under way, so reusing the task never loads or shows
        // twice.
        if (started) return
        started = true

        // Load first when the source has nothing ready, otherwise show right away
        if (!source.isReady) {
            source.load(impressionSource)
        } else {
            source.showAd(impressionSource)
        }
    }

    private inner class ListenerWrapper(private val wrapped: UnlockTaskListener) : UnlockTaskListener {
        override fun onError(error: ErrorCode) {
            wrapped.onError(error)
            started = false
        }

        override fun onOpened() {
            wrapped.onOpened()
        }

        override fun onPrepared() {
            wrapped.onPrepared()
        }

        override fun onSuccess() {
            wrapped.onSuccess()
            started = false
        }
    }
}
