/*
 * Loads remote config and feeds it through a pipeline of campaign, features and in-app modules.
 * init builds a component from the constructor options, then a loader, then the module pipe. The
 * loader reports back through the ConfigLoadListener callbacks, which push each response, or an
 * error marked as coming from CACHE, into the pipe. loadConfig starts a load and maps pipe output
 * to ConfigLoadResult, saving ETags along the way, while a separate subscription caches parsed
 * network configs. getModule reads one module's parsed output from the same pipe.
 */
package config

import io.reactivex.Observable
import android.app.Application
import android.content.Context
import app.activity.LevelLogger
import app.activity.PermissionResultSource
import app.activity.RetryPredicate
import app.config.loader.OkHttpConfigLoader
import app.deviceinfo.UserIdProvider
import app.di5.AppComponent
import app.di5.AppComponentImpl
import app.lifecycle2.ActivityLifecycleObservable as ActivityObservable
import app.lifecycle2.ActivityEvent as ActivityState
import app.loading.LoadTiming
import app.melrotec.ConfigLoadListener
import app.melrotec.ConfigLoadResult
import app.melrotec.ConfigLoader
import app.melrotec.ConfigRequestFactory
import app.promos.Keyed
import app.promos.PromoModule
import app.utils.LocaleUtils
import lanvitec.LanviTec
import etag.EtagCache
import app.logging.ConsoleLogger as DefaultLogger
import logging.Logger
import analytics6.AnalyticsSink
import analytics7.ConfigEventTracker
import com.dradario.custompromos.ConfigResponse
import io.reactivex.subjects.BehaviorSubject
import userproperties.DefaultUserPropertiesProvider
import userproperties.UserPropertiesProvider
import module.pipeline.ModulesPipe
import module.pipeline.PipeModule
import json.error.ConfigException as ModuleException
import options.DeviceType
import options.LogLevel
import options.ScreenOrientation
import promo.campaign.CampaignModule
import promo.campaign.FeaturesModule
import promo.campaign.InAppModule
import promo.campaign.InAppsResult
import kotlinx.serialization.json.Json as JsonParser
import billing.BillingController

/**
 * Most constructor parameters are used only inside init; featuresToParse is kept as is in
 * features, and defaultConfigAssetFilePath is kept because both the loader and the network-config
 * caching use it.
 */
class ConfigManager(
    context: Application,
    configUrl: String,
    analyticsSender: AnalyticsSink,
    billingController: BillingController,
    lanviTec: LanviTec,
    featuresToParse: List<Keyed> = mutableListOf(),
    logger: Logger = DefaultLogger(),
    loadConfigBehaviour: LoadTiming = LoadTiming.ON_NEXT_ACTIVITY_CREATED,
    private val defaultConfigAssetFilePath: String = "data/promos.json",
    logLevel: LogLevel = LogLevel.VERBOSE,
    retryCount: Int = 2,
    customDeviceType: DeviceType? = null,
    promoOrientation: ScreenOrientation = ScreenOrientation.SENSOR,
    errorHandler: (ConfigLoader, Int) -> ConfigResponse = defaultErrorHandler,
    configLoadTimeoutSec: Long = 5L,
    lifecycleProvider: (Application) -> Observable<ActivityState> = activityStateProvider,
    userPropertiesProvider: UserPropertiesProvider = DefaultUserPropertiesProvider(),
    customUserInfoResolver: UserIdProvider? = null,
    chineseConfigUrl: String? = null,
    requestPermissionResultHandler: PermissionResultSource? = null
) : ConfigLoadListener {

    val configComponent: AppComponent
    /**
     * Holds the same list instance that was passed in, so later changes to a mutable caller list
     * show here too.
     */
    val features: List<Keyed> = featuresToParse
    private val configLoader: ConfigLoader
    val logger: Logger
    val loadConfigBehaviour: LoadTiming
    private val etagCache: EtagCache
    private val modulesPipe: ModulesPipe<*>
    private val analyticsTracker: ConfigEventTracker
    /**
     * Starts true and is cleared on the first onConfigLoaded, so parsing-start analytics is logged
     * once per instance.
     */
    private var firstUpdate: Boolean
    private val jsonParser: JsonParser

    init {
        this.logger = logger
        this.loadConfigBehaviour = loadConfigBehaviour
        etagCache = EtagCache(context)
        jsonParser = PromoModule.createJsonFormat()
        firstUpdate = true

        // A BehaviorSubject replays the latest activity event to anyone who subscribes later, so
        // the component does not miss a state emitted before it subscribed.
        val activityStates = BehaviorSubject.create<ActivityState>()
        try {
            // Any exception thrown while creating or subscribing to the lifecycle stream is
            // rethrown as IllegalStateException, so the constructor fails instead of running
            // without activity events.
            lifecycleProvider(context).subscribe(activityStates)
        } catch (e: Exception) {
            throw IllegalStateException("Exception occurred in lifecycle provider e: $e", e)
        }

        analyticsTracker = ConfigEventTracker(analyticsSender)

        configComponent = AppComponentImpl(
            customDeviceType,
            activityStates,
            context,
            analyticsSender,
            LevelLogger(logLevel, logger),
            promoOrientation,
            billingController,
            userPropertiesProvider,
            lanviTec,
            requestPermissionResultHandler,
            customUserInfoResolver
        )

        // Must run after configComponent, jsonParser and etagCache are assigned, because
        // createConfigLoader reads all three.
        configLoader = createConfigLoader(
            context,
            logger,
            configUrl,
            chineseConfigUrl,
            configLoadTimeoutSec
        )
        // Must run after configLoader is assigned, because the retry predicate built here captures
        // it.
        modulesPipe = createModulesPipe(
            logger,
            errorHandler,
            retryCount
        )
    }

    /**
     * Turns a failed load into an error response tagged with the CACHE source, so pipe subscribers
     * still get an emission rather than waiting forever.
     */
    override fun onConfigLoadFailed() {
        configComponent.logger.error(LOG_TAG, "onConfigUpdateFailed")
        modulesPipe.accept(
            ConfigResponse.error(
                ConfigResponse.Source.CACHE,
                IllegalStateException("Can't get valid response")
            )
        )
    }

    /**
     * The response goes into the pipe before the first-update check, so the parsing-start event is
     * logged after the first response has been handed over.
     */
    override fun onConfigLoaded(response: ConfigResponse) {
        modulesPipe.accept(response)
        if (firstUpdate) {
            analyticsTracker.logParsingStarted()
            firstUpdate = false
        }
    }

    private fun createConfigLoader(
        context: Context,
        logger: Logger,
        configUrl: String,
        chineseConfigUrl: String?,
        configLoadTimeoutSec: Long
    ): ConfigLoader {
        // The request factory draws user, app and device details from the component, so the
        // component must already exist.
        val requestFactory = ConfigRequestFactory(
            configComponent.userInfoResolver,
            configComponent.appInfo,
            configComponent.deviceInfo,
            configComponent.userPropertiesProvider,
            jsonParser
        )
        val resolvedConfigUrl = resolveConfigUrl(context, configUrl, chineseConfigUrl)
        val configLoader: ConfigLoader = OkHttpConfigLoader(
            context,
            jsonParser,
            configComponent.deviceInfo,
            defaultConfigAssetFilePath,
            configLoadTimeoutSec,
            configComponent.sessionTracker,
            etagCache,
            logger,
            resolvedConfigUrl,
            requestFactory,
            analyticsTracker
        )
        // App info is set on the loader before it is returned, ahead of any loadConfig call.
        val packageName = context.packageName
        configLoader.setAppInfo(packageName, configComponent.appInfo.appVersion)
        return configLoader
    }

    /**
     * CampaignModule seeds the builder and the features and in-app modules follow it, in that
     * order.
     */
    private fun createModulesPipe(
        logger: Logger,
        errorHandler: ((ConfigLoader, Int) -> ConfigResponse)?,
        retryCount: Int
    ): ModulesPipe<*> {
        // Receives this manager, the loader, the error handler and the retry count; the default
        // handler uses retry index 1 for the cached config.
        val retryPredicate = RetryPredicate(
            this, configLoader,
            errorHandler,
            retryCount
        )

        val segmentMapper = PromoModule.createConfigMapper()
        val campaignMapper = PromoModule.createPromoService(logger)
        val campaignToPromoMapper = PromoModule.createDefaultMelroTecMapper()
        val promoTemplateMapper = PromoModule.createPromoTemplateMapper()
        val pipeBuilder = ModulesPipe
            .newBuilder(
                CampaignModule(
                    jsonParser,
                    segmentMapper,
                    campaignMapper,
                    campaignToPromoMapper
                )
            )
            .addModule(FeaturesModule())
            .addModule(
                InAppModule(
                    jsonParser,
                    promoTemplateMapper
                )
            )

        val modulesPipe = pipeBuilder.build()
        modulesPipe.setRetryPredicate(retryPredicate)
        // Passed as a lambda, so configComponent is read each time the pipe asks for it rather
        // than captured once.
        modulesPipe.setComponentProvider { this.configComponent }
        // Errors are dropped here and the work moves to the io scheduler; only responses whose
        // source is NETWORK are written to the session tracker cache under
        // defaultConfigAssetFilePath.
        modulesPipe.observeOutput()
            .filter { moduleData -> !moduleData.hasError() }
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe { moduleData ->
                val response = moduleData.response
                val source = response.source
                logger.info(LOG_TAG, "Config received and parsed. Source: $source")
                if (source === ConfigResponse.Source.NETWORK) {
                    logger.info(LOG_TAG, "Caching remote config. Json: ${moduleData.configJson}")
                    configComponent.sessionTracker.cacheConfig(defaultConfigAssetFilePath, moduleData.response)
                }
            }
        return modulesPipe
    }

    /**
     * Returns the parsed output of the module of the given class and lets any ModuleException from
     * the pipe propagate.
     */
    @Throws(ModuleException::class)
    fun <O> getModule(clazz: Class<out PipeModule<*, O, *>>): O =
        modulesPipe.getModuleOutput(clazz)

    /**
     * The Chinese URL is picked only when it is non-null and the device locale is Chinese. A null
     * chineseConfigUrl always gives configUrl, whatever the locale.
     */
    private fun resolveConfigUrl(context: Context, configUrl: String, chineseConfigUrl: String?) =
        if (chineseConfigUrl != null && LocaleUtils.isChinese(LocaleUtils.getLocale(context))) {
            chineseConfigUrl
        } else {
            configUrl
        }

    /**
     * The load starts when this method is called, not when the returned stream is subscribed. Its
     * doOnNext and map steps run once per emission for each subscriber, so two subscribers save
     * the ETag and log analytics twice.
     */
    fun loadConfig(): Observable<ConfigLoadResult> {
        configLoader.loadConfig(this)

        return modulesPipe.observeOutput()
            .doOnNext {
                if (!it.hasError()) {
                    val response = it.response
                    // The ETag is stored only for successful network responses, keyed by the
                    // language. The header is looked up under the exact key "Etag".
                    if (response.source == ConfigResponse.Source.NETWORK) {
                        val etag = response.headers["Etag"] as String?
                        configComponent.logger.debug(LOG_TAG, "handling ETag : $etag")
                        etagCache.save(etag, configComponent.deviceInfo.language)
                    }
                }
            }
            .map {
                // On success the result carries the response source and no message. On error the
                // source is null and the message falls back to "undefined" when the error or its
                // message is null.
                val success = !it.hasError()
                val source: ConfigResponse.Source?
                val message: String?
                if (success) {
                    source = it.response.source
                    message = null
                } else {
                    source = null
                    message = it.error?.message ?: "undefined"
                }

                // Logged inside map, so every emission, failed ones included, records a
                // parsing-completed event.
                analyticsTracker.logParsingCompleted(
                    source,
                    message
                )
                ConfigLoadResult(success, source)
            }
            .doOnNext { loadResult -> configComponent.logger.debug(LOG_TAG, "load onNext : $loadResult") }
    }

    companion object {

        private const val LOG_TAG = "ConfigManager"

        /**
         * Default lifecycle source built from the application's activity callbacks.
         */
        private val activityStateProvider: (Application) -> Observable<ActivityState> =
            { app -> ActivityObservable.create(app) }

        // Retry index 1 falls back to the cached config, any other to the default one.
        private val defaultErrorHandler: (ConfigLoader, Int) -> ConfigResponse =
            { loader, retryIndex -> if (retryIndex == 1) loader.cachedConfig else loader.defaultConfig }
    }
}
