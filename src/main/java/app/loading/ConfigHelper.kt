/*
 * Coordinates config loading and routes promo calls to the controller parsed from that config.
 * Each loadConfig result is pushed into parsingCompletionSubject, and the feature, in-app and
 * campaign getters flatMap it into a module from configManager, or into an error when the config
 * was not loaded and parsed. Tracked events and reset-day changes also wait on
 * configLoadedSubject, which gets its value when eventsLatch completes, while the filter and
 * interceptor calls take the first controller without waiting. Loading starts right away, on the
 * next created activity, or not here at all, depending on loadConfigBehaviour.
 */
package app.loading

import io.reactivex.Observable
import app.activity.ActivityLifecycleAdapter
import app.eventfilter.EventFilter
import app.lifecycle2.ActivityEvent
import app.lifecycle2.AppStateObservable
import app.lookup.FeaturesProvider
import app.promo2.PromoController
import app.melrotec.ConfigLoadResult
import app.promos.AnalyticsEvent
import app.promos.AppState
import app.promos.PromoConstants
import analytics7.SegmentEventTracker
import billing.inapp.InAppProduct
import logging.Logger
import com.dradario.custompromos.promos.promo.PromoType
import config.ConfigManager
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import features.FeatureManager
import features.FeatureRegistrar
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import segments.UserSegment
import json.error.ConfigException
import module.pipeline.PipeModule
import interceptor.PromoInterceptor
import promo.campaign.CampaignModule
import promo.campaign.FeaturesModule
import promo.campaign.InAppModule
import promo.campaign.InAppsResult
import promo.presenter.BasePromo
import android.app.Activity
import android.app.Application
import android.os.Bundle

class ConfigHelper(
        private val configManager: ConfigManager,
        eventsLatch: io.reactivex.Completable
) : PromoController {

    /**
     * Fed from featuresProvider in init and read by getFeature and FeatureManager; as a
     * BehaviorSubject it replays the latest provider to late subscribers.
     */
    private val featuresProviderSubject: BehaviorSubject<FeaturesProvider> = BehaviorSubject.create()
    /**
     * Receives each loadConfig result; every module getter derives from it, so nothing downstream
     * emits before subscribeToConfigManager has run.
     */
    private val parsingCompletionSubject: BehaviorSubject<ConfigLoadResult> = BehaviorSubject.create()
    /**
     * Holds true once eventsLatch completes, or the latch's error; it is replayed to every new zip
     * in promoControllerWhenReady.
     */
    private val configLoadedSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * The cast throws ClassCastException at construction if the component's context is not an
     * Application.
     */
    private val application: Application = configManager.configComponent.context as Application
    private val logger: Logger = configManager.logger
    private val promoControllerProvider: FeatureRegistrar = FeatureManager(featuresProviderSubject)
    private val analytics: SegmentEventTracker = SegmentEventTracker(configManager.configComponent.analyticsSender())

    private var configSubscription: io.reactivex.disposables.CompositeDisposable? = null
    private var appStateSubscription: Disposable? = null

    /**
     * Each access builds a new chain on parsingCompletionSubject and emits the promos of every
     * controller it yields.
     */
    override val promos: Observable<List<UserSegment>>
        get() = promoController.flatMap { it.promos }

    init {
        subscribeToLibraryEvents(configManager)
        // Latch errors are forwarded, so pending event handlers get onError and log it instead of
        // waiting forever.
        eventsLatch.subscribe({ configLoadedSubject.onNext(true) },
                { configLoadedSubject.onError(it) })

        // For any other policy no loading is started here, so handleLaunchEvent must be called
        // from outside.
        when(configManager.loadConfigBehaviour) {
            ConfigLoadPolicy.IMMEDIATELY -> handleLaunchEvent()
            ConfigLoadPolicy.ON_NEXT_ACTIVITY_CREATED -> application.registerActivityLifecycleCallbacks(ActivityCreatedCallback())
            else -> {}
        }

        // skip(1) drops the first state the observable emits, so only later emissions become
        // foreground or background events.
        AppStateObservable.create(application, logger)
                .skip(1)
                .let { subscribeAppState(it) }

        // Subscribing the subject forwards parse errors too; one error terminates
        // featuresProviderSubject for every getFeature caller.
        featuresProvider.subscribe(featuresProviderSubject)

        promoControllerProvider.registerFeatures(configManager.featuresToParse)
    }

    private val featuresProvider: Observable<FeaturesProvider>
        get() = parsingCompletionSubject
                .flatMap(createFeatureMapper(FeaturesModule::class.java))
                .doOnNext { logger.d(TAG, "FeaturesProvider received : $it") }

    private val inAppModule: Observable<InAppsResult>
        get() = parsingCompletionSubject.flatMap(createFeatureMapper(InAppModule::class.java))

    /**
     * blockingFirst blocks the calling thread until a result is parsed, and rethrows the pipe
     * error if the config was not loaded.
     */
    val featureList: List<InAppProduct>
        get() = inAppModule.blockingFirst().inApps

    /**
     * hide() keeps callers from casting the stream back to the subject and pushing values into it.
     */
    val wasConfigLoadedStream: Observable<Boolean>
        get() = parsingCompletionSubject
                .map { it.wasConfigLoadedAndParsed }
                .hide()

    private val promoController: Observable<out PromoController>
        get() = parsingCompletionSubject.flatMap(createFeatureMapper(CampaignModule::class.java))
                .doOnNext { logger.d(TAG, "PromoController received : $it") }

    // Pairs each controller with the events latch signal, so events wait until the latch fires
    private val promoControllerWhenReady: Observable<PromoController>
        get() = Observable
                .zip<Boolean, PromoController, PromoController>(
                        configLoadedSubject,
                        promoController
                ) { _, promoController -> promoController }

    private fun <T> modulesPipeError(): Observable<T> =
            Observable.error<T>(IllegalStateException("ModulesPipe broken, see logs for details"))

    /**
     * Called just before the result is pushed, so this subscription receives that result; every
     * call adds one more subscription that also sees later results.
     */
    private fun sendUserSegments(it: ConfigLoadResult) {

            promos.subscribe(
                    { userSegments -> analytics.trackUserSegments(it.configSource, userSegments) },
                    { logger.e(TAG, "Failed to send user segments analytics") })
    }

    /**
     * Maps FOREGROUND to OnEnterForeground and BACKGROUND to OnEnterBackground, then tracks the
     * event through onEventTracked, so it waits for the latch.
     */
    fun subscribeAppState(appStateProvider: Observable<AppState>) {
        replaceAppStateSubscription(appStateProvider, Consumer {
            when(it) {
                AppState.FOREGROUND -> PromoConstants.DefaultEvents.OnEnterForeground
                AppState.BACKGROUND -> PromoConstants.DefaultEvents.OnEnterBackground
            }.obtain().let { onEventTracked(it) }
        })
    }

    /**
     * The previous subscription gets dispose() before the new one is stored, so only the latest
     * provider's subscription is held.
     */
    fun replaceAppStateSubscription(appStateListener: Observable<AppState>, action: Consumer<AppState>) {
        appStateSubscription?.dispose()
        appStateSubscription = appStateListener.subscribe(action)
    }

    /**
     * Ties configSubscription to the CREATED and DESTROYED activity events from the config
     * component; other event types are ignored.
     */
    private fun subscribeToLibraryEvents(manager: ConfigManager) {
        manager.configComponent.activityEvents()
                .subscribe {
                    when (it.type) {
                        ActivityEvent.EventType.CREATED -> {
                            logger.d(TAG, "fromLibrary new subscription")
                            // Each created activity replaces the stored value. DESTROYED calls dispose()
                            // on whichever value was stored last.
                            configSubscription = io.reactivex.disposables.CompositeDisposable()
                        }
                        ActivityEvent.EventType.DESTROYED -> {
                            logger.d(TAG, "release subscription")
                            configSubscription?.dispose()
                        }
                        else -> {}
                    }
                }
    }

    /**
     * First-launch time and version name are stored before loading starts; the launch event and
     * reset days are then queued, and each waits for the latch and the first controller. Each call
     * starts another load.
     */
    fun handleLaunchEvent() {
        val appInfo = configManager.configComponent.appInfoResolver()
        appInfo.recordFirstLaunchTime()
        appInfo.storeVersionName()
        subscribeToConfigManager()
        PromoConstants.DefaultEvents.OnLaunch.obtain().let { onEventTracked(it) }
        onAppResetDaysChanged(appInfo.daysSinceFirstLaunch)
    }

    /**
     * Uses the first controller without waiting for the latch; an exception from the action is
     * printed, and a pipe error is logged with the given name.
     */
    private fun withPromoController(name: String, actionWithController: Consumer<PromoController>) {

        promoController.firstElement().subscribe({
            try {
                actionWithController.accept(it)
            }catch (e: Exception) { e.printStackTrace() } }, {
            logger.e(TAG, "Can't get PromoController when trying to handle $name")
            logger.logException(TAG, it)
        })
    }

    /**
     * take(1) handles the change once, as soon as both the latch value and a controller are
     * available.
     */
    override fun onAppResetDaysChanged(daysSinceLastAppReset: Int) { promoControllerWhenReady.take(1).subscribe({
        it.onAppResetDaysChanged(daysSinceLastAppReset)
    }, {
        logger.e(TAG, "Error occurred when trying to handle onDayEvent. Error: $it")
    })
    }

    override fun resetEventFilter() {
        withPromoController("resetEventFilter") { it.resetEventFilter() }
    }

    override fun registerPromoInterceptor(promoType: PromoType, interceptor: PromoInterceptor) {
        withPromoController("registerPromoInterceptor") { it.registerPromoInterceptor(promoType, interceptor) }
    }
    /**
     * Unlike the other delegating calls, this flatMaps every controller emitted, not only the
     * first.
     */
    override fun getEventParamsFor(eventName: String): Observable<List<BasePromo<*>>> = promoController.flatMap { it.getEventParamsFor(eventName) }

    /** Registers an interceptor for a promo type, as the bindings and ad controllers name it. */
    fun setInterceptor(promoType: PromoType, interceptor: PromoInterceptor) = registerPromoInterceptor(promoType, interceptor)

    override fun setEventFilter(filter: EventFilter ) {
        withPromoController("setEventFilter") { it.setEventFilter(filter) }
    }

    override fun onEventTracked(event: AnalyticsEvent) { promoControllerWhenReady.take(1).subscribe({
        it.onEventTracked(event)
    }, {
        logger.e(TAG, "Error occurred when trying to handle event. Error: $it")
    })
    }

    /**
     * Example: a result with wasConfigLoadedAndParsed false yields the ModulesPipe error; with
     * true it yields configManager.getModule(moduleClass), and a ConfigException from it becomes
     * onError.
     */
    private fun <T> createFeatureMapper(moduleClass: Class<out PipeModule<*, T, *>>)
            : Function<ConfigLoadResult, Observable<T>> =
            Function {
                if(it.wasConfigLoadedAndParsed) {
                    try { Observable.just(configManager.getModule(moduleClass))
                    } catch (e: ConfigException) {
                        Observable.error<T>(e) }
                } else modulesPipeError<T>()
            }

    /**
     * Emits once per provider; if lookup("x", clazz) returns null, the stream fails with "Failed
     * to parse feature with name 'x'".
     */
    fun <T> getFeature(name : String , clazz : Class<T>): Observable<T> =
            featuresProviderSubject.flatMap {
                val feature = it.lookup(name, clazz)
                if(feature != null) {
                    Observable.just(feature)
                } else {
                    Observable.error<T>(IllegalStateException("Failed to parse feature with name '$name'"))
                }
            }

    /**
     * A failed load is only logged; parsingCompletionSubject receives nothing, so subscribers
     * waiting on it keep waiting.
     */
    private fun subscribeToConfigManager() {
        configManager
            .loadConfig()
            .subscribe({
                logger.d(TAG, "onNext manager : $configManager")
                sendUserSegments(it)
                parsingCompletionSubject.onNext(it)
            }, {
                logger.e(TAG, "onError $it")
            },
                    { logger.d(TAG, "onCompleted") })
    }

    /**
     * Unregisters before calling handleLaunchEvent, so only the first created activity starts
     * loading.
     */
    private inner class ActivityCreatedCallback : ActivityLifecycleAdapter() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            application.unregisterActivityLifecycleCallbacks(this)
            handleLaunchEvent()
        }
    }

    companion object {

        private const val TAG = "ConfigHelper"
    }
}
