/*
 * Adapts the ApiService interstitial calls to InterstitialAdManager, posting load and show
 * requests onto the Handler's thread and relaying SDK callbacks to the AdListener passed most
 * recently. Once the facade reports initialization, requestAd installs the SDK listener.
 * loadingStateStream turns true when a load starts and false after success or failure.
 */
package app.ads4

import ads.Advt
import ads.AdvtError
import ads.AdvtListener
import ads.promo.AdListener
import ads.promo.InterstitialAdManager
import android.os.Handler
import app.rx.subscribeCompletableOrLog

class AdLoader(
        private val adsFacade: ApiService,
        private val adLoadedLogger: CreativeTypeSwitchMap
) : InterstitialAdManager {

    /**
     * Handler() binds to the constructing thread's Looper, so AdLoader must be built on a thread
     * that has one.
     */
    private val mainHandler = Handler()
    private val loadingState: io.reactivex.subjects.BehaviorSubject<Boolean> = io.reactivex.subjects.BehaviorSubject.createDefault(false)
    private var listener: AdListener? = null

    /**
     * This is a read-only view, and new subscribers get the current value, which starts as false.
     */
    val loadingStateStream: io.reactivex.Observable<Boolean> = loadingState.hide()

    init {
        adsFacade.initialized().subscribeCompletableOrLog { requestAd() }
    }

    override fun loadInterstitial(loadingSource: String, listener: AdListener) {
        this.listener = listener
        loadingState.onNext(true)
        mainHandler.post { adsFacade.loadInterstitial(loadingSource) }
    }

    override fun showInterstitial(impressionSource: String, listener: AdListener) {
        this.listener = listener
        mainHandler.post { adsFacade.showInterstitial(impressionSource, listener) }
    }

    fun isAdReady() = adsFacade.isInterstitialReady()

    fun requestAd() {
        adsFacade.setInterstitialListener(object : AdvtListener() {
            override fun onAdLoaded(advt: Advt) {
                listener?.onAdLoaded()
                // Emits false only while a load is pending, so a load that was not requested adds
                // no repeated false.
                if (loadingState.value ?: false) loadingState.onNext(false)
            }

            override fun onAdFailedToLoad(advt: Advt, error: AdvtError) {
                adLoadedLogger.logLoadFailure(advt, error)
                loadingState.onNext(false)
                listener?.onAdFailedToLoad()
            }

            override fun onAdFailedToShow(advt: Advt, error: AdvtError) {
                listener?.onAdDisplayFailed()
            }

            override fun onAdClicked(advt: Advt) {
                listener?.onAdClicked()
            }

            override fun onAdClosed(advt: Advt) {
                listener?.onAdClosed()
            }

            override fun onAdOpened(advt: Advt) {
            }
        })
    }

    fun removeListener(listener: AdListener) {
        // Clears only if this listener is still current, so a stale caller cannot drop a newer
        // one.
        if (this.listener == listener) this.listener = null
    }
}
