/*
 * Serves as the base for a single ad unit: it holds its activity only weakly and reports lifecycle
 * events to a single listener. init stores the unit id from the config and immediately calls
 * requestAd with it. After that, load either tells the listener about the request and hands off to
 * the subclass's performLoad, or reports AdvtNotActiveError while isActive is false. Subclasses
 * implement display, requestAd and performLoad, and call the protected notify methods to pass
 * outcomes on to the listener.
 */
package ads

import android.app.Activity
import app.ads.AdUnitConfig
import java.lang.ref.WeakReference

abstract class Advt(activity: Activity, val type: AdvtType) {
    val activity: Activity?
        get() = activityRef.get()

    val isActive: Boolean get() {
        return _isActive
    }

    var isReady: Boolean = false

    /**
     * lateinit, so reading id before init has run throws UninitializedPropertyAccessException.
     */
    lateinit var id: String
        private set

    open var requestedSource: LoadingSource
        get() = _requestedSource
        set(value) { _requestedSource = value }

    var loadingSource: LoadingSource
        get() { return _loadingSource }
        set(value) { _loadingSource = value }

    abstract val isAvailable: Boolean
    abstract val providerName: String?
    private var impressionLimit = Int.MAX_VALUE
    private var _isActive = true
    private var listener: AdvtListener? = null
    private var _loadingSource: LoadingSource = LoadingSource.Undefined
    private var _requestedSource: LoadingSource = LoadingSource.Undefined
    /**
     * The weak reference lets the activity be collected, after which the activity getter returns
     * null; setActivity replaces the reference rather than updating it.
     */
    private var activityRef: WeakReference<Activity> = WeakReference(activity)

    abstract fun display(activity: Activity)

    abstract fun requestAd(adId: String)

    /**
     * This must run before anything reads id, and it starts requestAd as a side effect.
     */
    fun init(advtConfig: AdUnitConfig) {
        id = advtConfig.id
        requestAd(id)
    }

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    /**
     * Only one listener is held, so a second call replaces the first; to reach several listeners,
     * pass a CompositeAdvtListener.
     */
    fun setAdvtListener(listener: AdvtListener) {
        this.listener = listener
    }

    fun loadAd() {
        load()
    }

    fun load(params: AdvtParams? = null) {
        if (isActive) {
            // The request is announced before performLoad, so the listener sees onAdRequest before
            // any loaded or failed callback that performLoad may fire synchronously.
            notifyRequest()
            performLoad(params)
        } else {
            notifyFailedToLoad(AdvtError.AdvtNotActiveError)
        }
    }

    protected fun notifyRequest() {
        listener?.onAdRequest(this@Advt)
    }

    abstract protected fun performLoad(params: AdvtParams?)

    open protected fun notifyLoaded() {
        listener?.onAdLoaded(this@Advt)
    }

    open protected fun notifyFailedToLoad(error: AdvtError) {
        listener?.onAdFailedToLoad(this@Advt, error)
    }

    protected fun notifyFailedToShow(error: AdvtError) {
        listener?.onAdFailedToShow(this@Advt, error)
    }

    protected fun notifyClicked() {
        listener?.onAdClicked(this@Advt)
    }

    protected fun notifyOpened() {
        listener?.onAdOpened(this@Advt)
    }

    protected fun notifyClosed() {
        listener?.onAdClosed(this@Advt)
    }

    open fun show() {}

    open fun onPrepare() {}

    fun onFinish() {
    }

    fun refresh() {
        // Nothing is displayed once the activity has been collected.
        activity?.let { activity -> display(activity) }
    }

    /**
     * A load source is either Undefined or Defined with a string value; Defined compares by value
     * because it is a data class.
     */
    sealed class LoadingSource {
        // "undefined" for an unset source, otherwise the defined value
        val stringValue: String
            get() = when (this) {
                is Undefined -> "undefined"
                is Defined -> value
            }

        object Undefined: LoadingSource()
        data class Defined(val value: String): LoadingSource()
    }

    class AdvtParams()
}
