/*
 * Implements a banner ad whose view the subclass supplies lazily, and whose availability follows
 * the last load outcome. display makes the view visible and registers a one-shot pre-draw listener
 * that measures the laid-out view and records its size; the same measurement is scheduled after
 * every successful load. hide collapses the view and resets the recorded size to 0x0. setSize only
 * forwards a size to onSizeChanged when it differs from the stored one.
 */
package ads

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver

abstract class BannerAdvt<out T : View>(activity: Activity, private val advtSize: BannerSize = BannerSize.AUTO) : Advt(activity, AdvtType.BANNER) {

    val view: T? get() = viewHolder.value
    /**
     * obtainView runs once, on the first read of view; a null result is cached too, so view then
     * stays null.
     */
    private val viewHolder = lazy(this::obtainView)

    override var requestedSource: LoadingSource
        get() {
            return super.requestedSource
        }
        set(value) {
            super.requestedSource = value
            // Setting the requested source also sets loadingSource to the same value.
            loadingSource = value
        }

    /**
     * This changes only through the final notifyLoaded and notifyFailedToLoad, so isAvailable
     * cannot drift from the last load result.
     */
    private var loaded = false
    private val sizeUpdater = SizeUpdater()
    private var width = 0
    private var height = 0

    inner class SizeUpdater : Runnable {
        override fun run() {
            measure()
        }
    }

    interface BannerSizeListener {
        fun <V : View> onSizeChanged(banner: BannerAdvt<V>, width: Int, height: Int)
    }

    abstract fun obtainView(): T?

    final override val isAvailable: Boolean
        get() = loaded

    override fun display(activity: Activity) {
        this.view?.also { view ->
            view.visibility = View.VISIBLE
            view.invalidate()
            scheduleLayoutUpdate()
        }
    }

    fun hide() {
        this.view?.also { view ->
            view.visibility = View.GONE
            setSize(0, 0)
        }
    }

    fun setSize(width: Int, height: Int) {
        // For example, 320x50 followed by 320x50 triggers onSizeChanged only once, while 320x50
        // followed by 0x0 triggers it again.
        if (width != this.width || height != this.height) {
            this.width = width
            this.height = height
            onSizeChanged(width, height)
        }
    }

    fun scheduleLayoutUpdate() {
        awaitLayout()
    }

    private fun awaitLayout() {
        view?.also { view ->
            view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    sizeUpdater.run()
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
        }
    }

    protected fun onSizeChanged(width: Int, height: Int) {

    }

    private fun measure() {
        view?.also { view ->
            val layoutWidth = view.width
            val layoutHeight = view.height
            // Any non-positive dimension is clamped to 0, so a view that has not been laid out
            // reports 0x0.
            setSize(if (layoutWidth > 0) {
                layoutWidth
            } else {
                0
            }, if (layoutHeight > 0) {
                layoutHeight
            } else {
                0
            })
        }
    }

    final override fun notifyFailedToLoad(error: AdvtError) {
        // The listener is notified before the flag is cleared, so isAvailable still reads true
        // inside onAdFailedToLoad.
        super.notifyFailedToLoad(error)
        loaded = false
    }

    final override fun notifyLoaded() {
        super.notifyLoaded()
        loaded = true
        // The view is measured again after loading because the new ad content can change the
        // laid-out size.
        scheduleLayoutUpdate()
    }
}
