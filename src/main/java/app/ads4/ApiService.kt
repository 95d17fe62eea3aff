/*
 * Builds and manages one ads manager for the app and exposes it through calls for interstitials,
 * banners, rewarded unlocks, lifecycle and consent. Construction asks AdsFactory to start the
 * mediation SDK, and once it reports the enabled ads, AdConfigCallback maps the fetched config
 * into an AdConfig, builds an AdvtManager and pushes it into a BehaviorSubject. Most public
 * methods subscribe to the first element of that subject, so calls made before setup are held and
 * run once the manager exists. The first manager also feeds a ContentUnlocker used for rewarded
 * unlocks, while the activity and banner host are kept only through weak references.
 */
package app.ads4

import ads.Advt
import ads.AdvtError
import ads.AdvtListener
import ads.AdvtManager
import ads.AdvtType
import ads.BannerAdvt
import ads.factory.AdsFactory
import ads.mediation.MaxSdkInitializer
import ads.promo.AdConfigSource
import ads.promo.AdListener
import adsources.ActivityAdvt
import analytics.Analyst
import analytics.bridge.AnalyticsBridge
import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import app.ads.AdConfig
import app.ads2.AdRevenueTracker
import app.ads.AdUnitConfig
import app.ads.CappedAdConfig
import app.analytics9.FirebaseAnalyst
import app.rx.subscribeMaybe
import app.rx.subscribeSingle
import app.rx.subscribeUntracked
import app.unlocker.ContentUnlocker
import app.unlocker.LoadingOverlay
import app.unlocker.ShowState
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinPrivacySettings
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import org.kodein.di.bindings.ScopeCloseable as Closeable2
import app.unlocker.UnlockedItemsStore
import java.lang.ref.WeakReference
import rewardedads.RewardedVideoAd
import rewards.RewardItem
import rewards.UnlockCallback

class ApiService(
    private val app: Application,
    activity: Activity,
    analyst: Analyst,
    private val sessionNumberProvider: SessionNumberAdapter,
    private val adConfigDataProvider: AdConfigSource,
    private val rewardedVideoShowState: ShowState,
    private val adLoadedLogger: CreativeTypeSwitchMap,
    firebaseAnalyst: FirebaseAnalyst
) : Closeable2 {

    /**
     * Held weakly so the Activity is never kept alive by the service; resumeAds replaces it,
     * releaseAds clears it, and any callback that finds it empty skips its work.
     */
    private var activityRef = WeakReference(activity)
    /**
     * Set by showBanner and read again by the banner listener, so a banner that finishes loading
     * after showBanner was called is still shown in the requested host.
     */
    private var placementRef = WeakReference<ActivityAdHost>(null)
    private val analytics = AnalyticsBridge(analyst)

    /**
     * A BehaviorSubject replays its latest manager to late subscribers, so firstElement emits once
     * setUpAdvtManager pushes the manager, or completes empty if close completes the subject
     * first.
     */
    private val advtManagerSubject = io.reactivex.subjects.BehaviorSubject.create<AdvtManager>()
    private val firstAdvtManager = advtManagerSubject.firstElement()

    /**
     * Completes when the first manager arrives and drops the value.
     */
    private val ignoredCompletable = advtManagerSubject.firstElement().ignoreElement()

    /**
     * Receives exactly one unlocker, built in init after the manager appears.
     */
    private val contentUnlockerSubject = io.reactivex.subjects.BehaviorSubject.create<ContentUnlocker>()

    fun getIgnoredCompletable() : io.reactivex.Completable {
        return ignoredCompletable
    }

    /** Completes once the ads manager is built. */
    fun initialized(): io.reactivex.Completable = ignoredCompletable

    /**
     * Remembers the last listener added through setInterstitialListener so that the next call can
     * remove it.
     */
    private var interstitialListener: AdvtListener? = null

    /** Replaces the previous interstitial listener on the ads manager. */
    fun setInterstitialListener(listener: AdvtListener) {
        // The swap runs inside the manager callback, so two calls before setup still end with only
        // the second listener: the first adds A and stores it, then the second removes A and adds
        // B.
        subscribeMaybe(firstAdvtManager, disposables) { advtManager ->
            interstitialListener?.let { advtManager.removeListener(it) }
            interstitialListener = listener
            advtManager.addListener(listener)
        }
    }

    private inner class AdConfigCallback : MaxSdkInitializer.InitListener {
        /**
         * Maps the source config into an AdConfig; only the interstitial unit carries an
         * impressions limit, through CappedAdConfig.
         */
        override fun onEnabledAds(enabledAds: List<Advt>) {
            subscribeSingle(adConfigDataProvider.getConfig().map {
                AdConfig(
                    appId = it.appId,
                    bannerConfig = AdUnitConfig(
                        it.bannerId,
                        it.bannerEnabled
                    ),
                    interstitialConfig = CappedAdConfig(
                        it.interstitialId,
                        it.interstitialEnabled,
                        it.interstitialImpressionsLimit
                    ),
                    rewardedVideoConfig = AdUnitConfig(
                        it.rewardId,
                        it.rewardEnabled
                    ),
                    nativeBannerConfig = AdUnitConfig(it.nativeId, it.nativeEnabled)
                )
            }, disposables) {
                // If the activity is gone when the config arrives, no manager is built, the
                // subject never emits, and every held call stays pending.
                activityRef.get()?.let { activity ->
                    setUpAdvtManager(activity, it, enabledAds)
                }
            }
        }
    }

    /**
     * Ads are added, enabled and initialised with the config before the listeners are attached and
     * the first loads start.
     */
    private fun setUpAdvtManager(activity: Activity, adConfig: AdConfig, enabledAds: List<Advt>) {
        val advtManager = AdvtManager(activity, sessionNumberProvider, analytics).apply {
            addAdvts(*enabledAds.toTypedArray())
            setAdsEnabled(true)
            setVerboseLogging(false)
            init(adConfig)

            // Reloads a rewarded video after each close, reusing its own loading source so the
            // next one is ready, and logs rewarded load failures.
            val rewardedVideoListener = object : AdvtListener() {
                override fun onAdClosed(advt: Advt) {
                    if (advt is RewardedVideoAd) {
                        reloadAd(AdvtType.REWARDED_VIDEO, advt.loadingSource, null)
                    }
                }

                override fun onAdFailedToLoad(advt: Advt, error: AdvtError) {
                    if (advt is RewardedVideoAd) {
                        adLoadedLogger.logLoadFailure(advt, error)
                    }
                }
            }

            val bannerListener = object : AdvtListener() {
                override fun onAdLoaded(advt: Advt) {

                    // Stores the loaded banner view and shows it at once if a host was already
                    // requested.
                    if (advt is BannerAdvt<*>) {
                        bannerView = advt.view as? MaxAdView
                        placementRef.get()?.let {
                            showBanner(it)
                        }
                    }
                }
            }
            addListener(bannerListener)
            addListener(rewardedVideoListener)

            // Only banner and interstitial are loaded at start; rewarded videos are loaded by
            // other code.
            loadAd(AdvtType.BANNER, "app_start", null)
            loadAd(AdvtType.INTERSTITIAL, "app_start", null)
        }
        // Pushing the manager releases every subscription that was waiting on firstAdvtManager.
        advtManagerSubject.onNext(advtManager)
    }

    fun unlockContent(
        reward: RewardItem,
        impressionSource: String
    ): io.reactivex.Single<Boolean> {
        // firstOrError waits for the unlocker and errors only if the subject completes without
        // one, as close does; the emitted Boolean is true on onUnlocked and false on onFailed.
        return contentUnlockerSubject.firstOrError().flatMap { contentUnlocker ->
            io.reactivex.Single.create<Boolean> { emitter ->
                contentUnlocker.unlockItem(reward, object : UnlockCallback() {
                    override fun onFailed() {
                        emitter.onSuccess(false)
                    }

                    override fun onUnlocked() {
                        emitter.onSuccess(true)
                    }
                }, impressionSource)
            }
        }
    }

    fun getUnlockedItems2(): Set<String> = unlockedItemsStore.getUnlockedItems()

    /** The values of the items a rewarded video has unlocked. */
    fun getIds(): Set<String> = getUnlockedItems2()

    /** Whether a rewarded video has unlocked this item and the unlock still holds. */
    fun isUnlocked(reward: RewardItem): Boolean = unlockedItemsStore.isUnlocked(reward)

    /** Shows a rewarded video to unlock the item; true once it is unlocked. */
    fun unlockRewardWithVideo(accessReason: RewardItem, impressionSource: String): io.reactivex.Single<Boolean> =
        unlockContent(accessReason, impressionSource)

    fun isInterstitialReady(): Boolean {
        // Reads the current manager synchronously, so this is false until setup finishes instead
        // of waiting.
        return advtManagerSubject.value?.run {
            isLoaded(
                AdvtType.INTERSTITIAL
            )
        } ?: false
    }

    fun isRewardLocked(reward: RewardItem): Boolean {
        // Before the unlocker is built this returns false, the same answer as for an unlocked
        // item.
        val contentUnlocker = contentUnlockerSubject.value
        return contentUnlocker != null && !contentUnlocker.isItemUnlocked(reward)
    }

    fun showInterstitial(impressionSource: String, listener: AdListener?) {
        // The listener is told of failure only when the activity is gone; if the manager is
        // missing the call waits instead.
        subscribeMaybe(firstAdvtManager, disposables) { advtManager ->
            activityRef.get()?.let { activity ->
                advtManager.showAd(
                    AdvtType.INTERSTITIAL,
                    activity,
                    impressionSource
                )
            }
                ?: listener?.onAdShowFailed()
        }
    }

    fun loadInterstitial(loadingSource: String) {
        subscribeMaybe(firstAdvtManager, disposables) { advtManager ->
            advtManager.loadAd(AdvtType.INTERSTITIAL, loadingSource, null)
        }
    }

    fun resumeAds(activity: Activity) {
        // The new activity is stored before the held callback runs, so the manager resumes with
        // this activity.
        activityRef = WeakReference(activity)
        rewardedVideoShowState.setPrepared()
        subscribeMaybe(firstAdvtManager, disposables) { advtManager ->
            activityRef.get()?.let { advtManager.resume(it) }
        }
    }

    fun releaseAds() {
        // Clears the activity at once; releasing the ads and disposing the shared container handed
        // to every other call here wait for the manager.
        activityRef.clear()

        subscribeMaybe(firstAdvtManager, disposables) {
            it.releaseAll()
            disposables.dispose()
        }
    }

    fun pauseAds() {
        // Marks rewarded videos as not prepared while paused; resumeAds sets this back.
        rewardedVideoShowState.resetPrepared()
        subscribeMaybe(firstAdvtManager, disposables){
            it.pause()
        }
    }

    fun addAdvtListener(listener: AdvtListener) {
        subscribeMaybe(firstAdvtManager, disposables){
            it.addListener(listener)
        }
    }

    /**
     * Declared above init because Kotlin runs initialisers and init blocks in source order, and
     * init uses this container and the store below.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Filled by the banner listener and reused by showBanner and close.
     */
    private var bannerView: MaxAdView? = null

    private val unlockedItemsStore = UnlockedItemsStore.getInstance(app)

    init {
        // AdConfigCallback receives the enabled ads from this call and starts setUpAdvtManager.
        AdsFactory
            .createAdsManager(activity, analytics, firebaseAnalyst, listOf(AdRevenueTracker(activity)), initListener = AdConfigCallback())

        // Builds the content unlocker once the ads manager is available
        subscribeMaybe(firstAdvtManager, disposables){ adsManager ->
            activityRef.get()?.let { activity ->
                val contentUnlocker = ContentUnlocker.newBuilder(
                    app,
                    ActivityAdvt(
                        activity, adsManager
                    ),
                    rewardedVideoShowState,
                    unlockedItemsStore
                )
                    .setTestMode(false)
                    .setLoadingOverlay(LoadingOverlay(activity, false))
                    .build()
                contentUnlockerSubject.onNext(
                    contentUnlocker
                )
            }
        }
    }

    fun updateConsent(consentAccepted: Boolean, consentRequired: Boolean) {
        // Returns without changing anything, Firebase consent included, when no activity is held.
        val context = activityRef.get() ?: return
        val consentStatus =
            if (consentAccepted) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
        val builder = com.google.firebase.analytics.ConsentBuilder()
        // Only ad storage consent is passed to Firebase.
        builder.adStorage = consentStatus

        com.google.firebase.Firebase.analytics
            .setConsent(builder.asMap())
        AppLovinPrivacySettings.setHasUserConsent(consentAccepted, context)
        // Do-not-sell is set only where consent is required, as the inverse of acceptance:
        // declined and required gives true.
        if (consentRequired) {
            AppLovinPrivacySettings.setDoNotSell(!consentAccepted, context)
        }
    }

    fun showBanner(placement: ActivityAdHost) {
        placementRef = WeakReference(placement)
        // An existing view is first removed from its old parent, since a view can have one parent
        // only, and then attached to the new host.
        bannerView?.let { view ->
            (view.parent as? ViewGroup)?.let { it.removeView(view) }
            placementRef.get()?.attachBanner(view)
        }
        subscribeMaybe(firstAdvtManager, disposables) { advtManager ->

            placementRef.get()?.let { adHost ->
                val view = adHost.activity
                if (view != null) {
                    // The host's adUnitId goes in the argument where other calls pass an
                    // impression source.
                    advtManager.showAd(
                        AdvtType.BANNER,
                        view,
                        adHost.adUnitId
                    )
                }
            }
        }
    }


    override fun close() {
        // Stops refreshing and detaches the banner before the manager is released.
        bannerView?.apply {
            this.stopAutoRefresh()
            (this.parent as? ViewGroup)?.let { it.removeView(this) }
        }

        // Not handed to disposables, so the dispose call below cannot cancel the release; the
        // subject completes only after releaseAll.
        subscribeUntracked(advtManagerSubject.firstElement()){
            it.releaseAll()
            advtManagerSubject.onComplete()
        }

        disposables .dispose()
        // Completing this subject makes a waiting unlockContent call fail.
        contentUnlockerSubject.onComplete()
    }

}
