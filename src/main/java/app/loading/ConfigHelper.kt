package app.loading

import an.q_2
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
import en.c_2
import eo.a_2
import features.FeatureManager
import features.FeatureRegistrar
import gn.f_2
import gn.i_2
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
        eventsLatch: an.b_2
) : PromoController {

    private val featuresProviderSubject: a_2<FeaturesProvider> = a_2.O0()
    private val parsingCompletionSubject: a_2<ConfigLoadResult> = a_2.O0()
    private val configLoadedSubject: a_2<Boolean> = a_2.O0()

    private val application: Application = configManager.configComponent.context as Application
    private val logger: Logger = configManager.logger
    private val promoControllerProvider: FeatureRegistrar = FeatureManager(featuresProviderSubject)
    private val analytics: SegmentEventTracker = SegmentEventTracker(configManager.configComponent.analyticsSender())

    private var configSubscription: en.b_2? = null
    private var appStateSubscription: c_2? = null

    override val promos: q_2<List<UserSegment>>
        get() = promoController.G { it.promos }

    /**
     * The fields used here are declared above init. The streams below it are getter-only, so each
     * access builds a fresh chain rather than reusing one built at construction.
     */
    init {
        subscribeToLibraryEvents(configManager)
        eventsLatch.D({ configLoadedSubject.b(true) },
                { configLoadedSubject.onError(it) })

        // ON_NEXT_ACTIVITY_CREATED defers loading and the launch event until an activity is
        // created. Under any other policy, init never calls handleLaunchEvent, so the caller has
        // to.
        when(configManager.loadConfigBehaviour) {
            ConfigLoadPolicy.IMMEDIATELY -> handleLaunchEvent()
            ConfigLoadPolicy.ON_NEXT_ACTIVITY_CREATED -> application.registerActivityLifecycleCallbacks(ActivityCreatedCallback())
            else -> {}
        }

        AppStateObservable.create(application, logger)
                .h0(1)
                .let { subscribeAppState(it) }

        featuresProvider.c(featuresProviderSubject)

        promoControllerProvider.registerFeatures(configManager.featuresToParse)
    }

    private val featuresProvider: q_2<FeaturesProvider>
        get() = parsingCompletionSubject
                .G(createFeatureMapper(FeaturesModule::class.java))
                .u { logger.d(TAG, "FeaturesProvider received : $it") }

    private val inAppModule: q_2<InAppsResult>
        get() = parsingCompletionSubject.G(createFeatureMapper(InAppModule::class.java))

    val featureList: List<InAppProduct>
        get() = inAppModule.d().inApps

    val wasConfigLoadedStream: q_2<Boolean>
        get() = parsingCompletionSubject
                .Y { it.wasConfigLoadedAndParsed }
                .S()

    private val promoController: q_2<PromoController>
        get() = parsingCompletionSubject.G(createFeatureMapper(CampaignModule::class.java))
                .u { logger.d(TAG, "PromoController received : $it") }

    // Pairs each controller with the events latch signal, so events wait until the latch fires
    private val promoControllerWhenReady: q_2<PromoController>
        get() = q_2
                .I0<Boolean, PromoController, PromoController>(
                        configLoadedSubject,
                        promoController
                ) { _, promoController -> promoController }

    private fun <T> modulesPipeError(): q_2<T> =
            q_2.A<T>(IllegalStateException("ModulesPipe broken, see logs for details"))

    private fun sendUserSegments(it: ConfigLoadResult) {

            promos.l0(
                    { userSegments -> analytics.trackUserSegments(it.configSource, userSegments) },
                    { logger.e(TAG, "Failed to send user segments analytics") })
    }

    fun subscribeAppState(appStateProvider: q_2<AppState>) {
        // This when is an expression, so a new AppState value will not compile until it is mapped
        // to an event here.
        replaceAppStateSubscription(appStateProvider, f_2 {
            when(it) {
                AppState.FOREGROUND -> PromoConstants.DefaultEvents.OnEnterForeground
                AppState.BACKGROUND -> PromoConstants.DefaultEvents.OnEnterBackground
            }.obtain().let { onEventTracked(it) }
        })
    }

    /**
     * The previous subscription gets f() before the new one is stored, so only the latest
     * provider's subscription is held.
     */
    fun replaceAppStateSubscription(appStateListener: q_2<AppState>, action: f_2<AppState>) {
        appStateSubscription?.f()
        appStateSubscription = appStateListener.k0(action)
    }

    private fun subscribeToLibraryEvents(manager: ConfigManager) {
        manager.configComponent.activityEvents()
                .k0 {
                    when (it.type) {
                        ActivityEvent.EventType.CREATED -> {
                            logger.d(TAG, "fromLibrary new subscription")
                            // Each created activity replaces the stored value. DESTROYED calls f()
                            // on whichever value was stored last.
                            configSubscription = en.b_2()
                        }
                        ActivityEvent.EventType.DESTROYED -> {
                            logger.d(TAG, "release subscription")
                            configSubscription?.f()
                        }
                        else -> {}
                    }
                }
    }

    /**
     * First-launch time is recorded before the day count is read, so a first launch reports days
     * measured from that moment. Loading starts before the launch event, which waits on the parsed
     * result. Each call starts another loadConfig subscription.
     */
    fun handleLaunchEvent() {
        val appInfo = configManager.configComponent.appInfoResolver()
        appInfo.recordFirstLaunchTime()
        appInfo.storeVersionName()
        subscribeToConfigManager()
        PromoConstants.DefaultEvents.OnLaunch.obtain().let { onEventTracked(it) }
        onAppResetDaysChanged(appInfo.getDaysSinceFirstLaunch())
    }

    /**
     * Exceptions from the action are printed and swallowed. Only a failure to obtain the
     * controller is logged under the given name.
     */
    private fun withPromoController(name: String, actionWithController: f_2<PromoController>) {

        promoController.E().B({
            try {
                actionWithController.accept(it)
            }catch (e: Exception) { e.printStackTrace() } }, {
            logger.e(TAG, "Can't get PromoController when trying to handle $name")
            logger.logException(TAG, it)
        })
    }

    override fun onAppResetDaysChanged(daysSinceLastAppReset: Int) { promoControllerWhenReady.l0({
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
    override fun getEventParamsFor(eventName: String): q_2<List<BasePromo<*>>> = promoController.G { it.getEventParamsFor(eventName) }

    override fun setEventFilter(filter: EventFilter ) {
        withPromoController("setEventFilter") { it.setEventFilter(filter) }
    }

    override fun onEventTracked(event: AnalyticsEvent) { promoControllerWhenReady.l0({
        it.onEventTracked(event)
    }, {
        logger.e(TAG, "Error occurred when trying to handle event. Error: $it")
    })
    }

    /**
     * A result that was not loaded and parsed becomes the "ModulesPipe broken" error. A
     * ConfigException from getModule is returned as an error value, not thrown.
     */
    private fun <T> createFeatureMapper(moduleClass: Class<out PipeModule<*, T, *>>)
            : i_2<ConfigLoadResult, q_2<T>> =
            i_2 {
                if(it.wasConfigLoadedAndParsed) {
                    try { q_2.X(configManager.getModule(moduleClass))
                    } catch (e: ConfigException) {
                        q_2.A<T>(e) }
                } else modulesPipeError<T>()
            }

    /**
     * A lookup that returns null becomes an error naming the feature, so callers never receive
     * null.
     */
    fun <T> getFeature(name : String , clazz : Class<T>): q_2<T> =
            featuresProviderSubject.G {
                val feature = it.lookup(name, clazz)
                if(feature != null) {
                    q_2.X(feature)
                } else {
                    q_2.A<T>(IllegalStateException("Failed to parse feature with name '$name'"))
                }
            }

    private fun subscribeToConfigManager() {
        configManager
            .loadConfig()
            .m0({
                logger.d(TAG, "onNext manager : $configManager")
                sendUserSegments(it)
                parsingCompletionSubject.b(it)
            }, {
                logger.e(TAG, "onError $it")
            },
                    { logger.d(TAG, "onCompleted") })
    }

    private inner class ActivityCreatedCallback : ActivityLifecycleAdapter() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Unregistering first makes the deferred launch run only once, even when more
            // activities are created later.
            application.unregisterActivityLifecycleCallbacks(this)
            handleLaunchEvent()
        }
    }

    companion object {

        private const val TAG = "ConfigHelper"
    }
}
