/*
 * Gates items behind a rewarded video. unlockItem checks the item's state holder, and if the item
 * is still locked it shows the loading view, points the shared UnlockTask and the SourceListener
 * at the source, arms the timer and starts the task. Source events pass through SourceListener
 * into the task, which reports opened, prepared, error and success to the listener set in
 * unlockItem. A prepared event posts a show command to the main thread, and that command waits on
 * ShowState before it asks the source to show.
 */
package app.unlocker

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import rewarded.RewardedVideoListener
import app.unlocker.RewardedVideoSource
import rewarded.RewardedView
import rewarded.StateHolder
import rewarded.UnlockListener
import rewarded.UnlockableItem
import ic.OverlayView

/**
 * Wraps one RewardedVideoSource. A single UnlockTask is kept and reused until the source reports a
 * failure or onRemoveTask, or the timeout expires. The timeout is armed while loading and again
 * from show until the video opens.
 */
class ContentUnlocker private constructor(private val source: RewardedVideoSource,
                      private val holders: Map<Class<*>?, StateHolder<*>>,
                      private val rewardedView: RewardedView,
                      private val timeout: Float,
                      private val showState: ShowState) {

    companion object {
        private const val logTag = "ContentUnlocker: Unlocker"
        private const val defaultTimeout = 8f
        fun newBuilder(application: Application, source: RewardedVideoSource, showState: ShowState,
                       defaultStateHolder: StateHolder<UnlockableItem>?) = Builder(application, source, showState, defaultStateHolder)
    }

    /**
     * Null means the next unlockItem builds a fresh UnlockTask; releaseTask sets it to null on
     * timer expiry and on the source's failure and remove-task events.
     */
    private var task: UnlockTask? = null
    private val sourceListener = SourceListener()
    private val timer = Timer()

    init {
        // Registered once at construction, so the source reports to this listener for the
        // unlocker's whole life; it forwards events only while a task is set on it.
        source.registerAdListener(sourceListener)
    }

    private fun clearTimer() {
        Logger.log(logTag, "timer cleared")
        timer.clear()
    }

    // Falls back to the default holder registered under the null key
    private fun <T : Any> findHolder(clazz: Class<T>) = holders[clazz] as? StateHolder<T> ?: holders[null] as? StateHolder<T>

    fun isItemUnlocked(item: Any) : Boolean  {
        Logger.log(logTag, "isItemUnlocked $item")
        val holder = findHolder(item.javaClass)
        return holder?.isUnlocked(item) ?: false;
    }

    private inner class ShowCommand(private val listener: UnlockListener,
                                    private val impressionSource: String) : Runnable {
        inner class ShowCallback : ShowState.ShowListener {
            /**
             * Runs only once ShowState has both its rewarded and prepared flags set; only then is
             * the show timeout armed and the source asked to show.
             */
            override fun onReady() {
                Logger.log(logTag, "showRewarded")
                startTimer(listener)
                source.showAd(impressionSource)
            }
        }

        override fun run() {
            Logger.log(logTag, "task's Listener : addShowCommand")

            // The callback must be set before setRewarded, because setRewarded can fire onReady at
            // once when the prepared flag is already set.
            showState.setListener(ShowCallback())
            showState.setRewarded()
        }
    }

    private fun postShowCommand(listener: UnlockListener, impressionSource: String) {
        // Posted to the main looper, so ShowState is changed and the ad is shown on the main
        // thread, whatever thread reported the prepared event.
        Handler(Looper.getMainLooper()).post(ShowCommand(listener, impressionSource))
    }

    private fun releaseTask() {
        Logger.log(logTag, "release task to reuse")
        task = null
    }

    private fun startTimer(listener: UnlockListener) {
        Logger.log(logTag, "set timer")
        // Expiry counts as a failure: the generic error view is shown and onFailed is called, then
        // the source listener is detached so late source events reach no task, and the task is
        // released; unlike onError, this path does not lock the item.
        timer.schedule({
            Logger.log(logTag, "timer reached")
            rewardedView.hideLoading()
            rewardedView.showError()
            listener.onFailed()
            sourceListener.clearListener()
            releaseTask()
        }, timeout)
    }

    fun unlockItem(item: UnlockableItem, listener: UnlockListener, impressionSource: String) {
        Logger.log(logTag, "unlockItem $item")
        // Throws if no holder is found; the Builder always fills the null key, so every item falls
        // back to that default holder.
        val holder = findHolder(item.javaClass)!!

        if (holder.isUnlocked(item)) {
            Logger.log(logTag, "$item already unlocked")
            listener.onUnlocked()
            return
        }

        rewardedView.showLoading()

        // If an existing task is still started, its start call below returns at once, and the new
        // listener set below takes over its events.
        if (task == null) {
            Logger.log(logTag, "create new unlock task")
            task = UnlockTask(source)
        } else {
            Logger.log(logTag, "use old unlock task")
        }

        task!!.setListener(object : UnlockTaskListener {
            override fun onOpened() {
                Logger.log(logTag, "task's Listener : opened")
                clearTimer()
                rewardedView.hideLoading()
                listener.onOpened()
            }

            // Reached through the source's onRemoveTask, which has already released the task by
            // then; the timer is armed again only in ShowCallback.onReady.
            override fun onPrepared() {
                Logger.log(logTag, "task's Listener : prepared")
                // stop timer
                // post show command
                clearTimer()
                postShowCommand(listener, impressionSource)
            }

            override fun onError(error: ErrorCode) {
                Logger.log(logTag, "task's Listener : error $error")
                // hide loading
                // error view root
                // stop timer
                // lock item
                // listener failed
                rewardedView.hideLoading()
                clearTimer()
                when (error) {
                    ErrorCode.NETWORK_ERROR -> rewardedView.showNetworkError()
                    else -> rewardedView.showError()
                }
                holder.lock(item)
                listener.onFailed()
            }

            override fun onSuccess() {
                Logger.log(logTag, "task's Listener : success")
                // unlock item
                // listener unlocked
                holder.unlock(item)
                listener.onUnlocked()
            }
        })

        // This must come after setListener above: the task's listener is lateinit, so a source
        // event that reached the task first would throw.
        sourceListener.setListener(task!!)
        // Arms the load timeout before start, so a source that never answers still ends in
        // onFailed.
        startTimer(listener)
        Logger.log(logTag, "starting task $this")
        task!!.start(impressionSource)
    }

    private inner class SourceListener : RewardedVideoListener {

        private var listener: RewardedVideoListener? = null

        override fun onNoFill() {
            Logger.log(logTag, "Source listener: NoFill")
            releaseTask()

            // Inside run, onNoFill resolves to the wrapped listener, which is the nearer receiver,
            // and not to this method.
            listener?.run {
                onNoFill()
                clearListener()
            }
        }

        override fun onVideoError() {
            Logger.log(logTag, "Source listener: VideoError")
            releaseTask()

            listener?.run {
                onVideoError()
                clearListener()
            }
        }


        /**
         * A reward drops the target but keeps the task, so the next unlockItem reuses it; the
         * success path has already reset its started flag.
         */
        override fun onRewarded() {
            listener?.run {
                onRewarded()
                clearListener()
            }
        }

        override fun onNetworkError() {
            Logger.log(logTag, "Source listener: NetworkError")
            releaseTask()

            listener?.run {
                onNetworkError()
                clearListener()
            }
        }

        override fun onVideoOpened() {
            Logger.log(logTag, "Source listener: VideoOpened")
            listener?.onVideoOpened()
        }

        /**
         * The task is released but the target is kept, so its prepared, opened and reward events
         * still arrive through the same task object.
         */
        override fun onRemoveTask() {
            Logger.log(logTag, "Source listener: remove current task")
            releaseTask()
            listener?.onRemoveTask()
        }

        fun setListener(wrapped: RewardedVideoListener) {
            Logger.log(logTag, "insert wrapped")
            listener = wrapped
        }

        fun clearListener() {
            Logger.log(logTag, "released listener")
            listener = null
        }
    }

    class Builder(context: Context, private val source: RewardedVideoSource, private val showState: ShowState, defaultStateHolder: StateHolder<UnlockableItem>?) {
        private val holders = HashMap<Class<*>?, StateHolder<*>>()
        private var rewardedView = RewardedView.DEFAULT
        private var timeout = defaultTimeout


        init {
            if (defaultStateHolder != null) {
                holders[null] = defaultStateHolder
            } else {
                // When no holder is given, a SharedPrefsStateHolder on the application context
                // becomes the null-key default, so findHolder always has a fallback.
                holders[null] = SharedPrefsStateHolder.create(context.applicationContext)
            }
        }

        fun build() =
                ContentUnlocker(source, holders, rewardedView, timeout, showState)


        fun setDebug(value : Boolean) : Builder {
            Logger.setDebug(value)
            return this
        }

        /** Logs the unlocker's steps when on. */
        fun setTestMode(value: Boolean): Builder = setDebug(value)

        /** Shows the overlay while a video loads, and its messages when none can be shown. */
        fun setLoadingOverlay(overlay: OverlayView): Builder = setRewardedView(object : RewardedView {
            override fun showLoading() = overlay.show()
            override fun hideLoading() = overlay.hide()
            override fun showError() = overlay.showNoAd()
            override fun showNetworkError() = overlay.showNoConnection()
        })

        fun setRewardedView(view : RewardedView) : Builder {
            rewardedView = view
            return this
        }

    }
}
