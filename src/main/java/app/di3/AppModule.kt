/*
 * Builds the application's root Kodein module by first importing nine feature modules and then
 * binding app-wide services. Singletons are built once per container, providers are rebuilt on
 * every lookup, and eager singletons are built as soon as the container is created. A single
 * tagged forwarder object is shared by the event logger, the analytics hub and every lookup of the
 * tagged Analyst. Several interfaces are bound to concrete implementations here, so callers
 * resolve them only by interface type.
 */
package app.di3

import academy.startup.AcademyNotificationScheduler
import academy5.AcademyStorageModule
import analytics.Analyst
import analytics.api.AnalyticsService
import analytics.hub.AnalyticsHub
import analytics.prediction.PredictionLogger
import analytics.prediction.PredictionManager
import analytics2.AnalyticsEventLogger
import analytics2.EventLogger
import analytics5.AnalyticsForwarder
import android.app.Application
import android.content.Context
import app.content.di.ContentModule
import app.content.model.CategoryList
import app.exoplayer.AudioModule
import app.imageloading.PackCoverLoader
import app.notifications.NotificationScheduler
import app.packs.PadsPrefs
import app.preferences2.AcademyPreferences
import app.preferences2.AppPreferences
import app.rx.isTablet
import app.rx.logError
import app.startup2.PadsSizeForPackProvider
import app.startup2.PadsSizeStepMapper
import audio.usecase.CheckAudioUseCase
import audio.usecase.ObserveAudioPlayingProgressUseCase
import audio.usecase.PlayAudioUseCase
import audio.usecase.StopAudioUseCase
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import config.features.FeatureProvider
import consent2.GdprInitializer
import database.DatabaseModule
import di.notification.NotificationModule
import events.AppEventReporter
import di.ModuleBase
import navigation.di.NavigationModules
import app.notifications4.NotificationHandler
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.eagerSingleton
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import org.kodein.di.generic.with
import pads.loops.dj.make.music.beat.common.presentation.adapter.holder.PackViewModel
import pads.loops.dj.make.music.beat.common.rx.ApplicationLifecycleEvents
import pads.loops.dj.make.music.beat.util.content.data.gson.CategoriesResponseDeserializer
import preview.presenter.PreviewPresenter
import preview.usecase.ObservePreviewStateUseCase
import push.PushNotificationListener
import push.PushNotificationTracker
import session.UserSessionManager
import session.config.SessionMode
import app.di6.DiModule
import ui.handlers.GetPadsGroupSizeUseCase
import ui.handlers.GetPadsSizeUseCase
import ui.handlers.ObservePreviewStatusUseCase
import workspace.WorkingSpaceInitializer
import workspace.WorkingSpaceProvider
import java.io.File

/**
 * Exposes this graph through the appModule property that ModuleBase requires.
 */
object AppModule : ModuleBase() {
    /**
     * The imports come before the local bindings. Kodein rejects a second binding of the same type
     * and tag unless overriding is allowed, so a type bound here must not also be bound in an
     * imported module.
     */
    override val appModule: Kodein.Module = Kodein.Module("appModule") {
        import(NavigationModules.appModule)
        import(DatabaseModule.appModule)
        import(NotificationModule.appModule)
        import(AudioModule.appModule)
        import(AcademyStorageModule.appModule)
        import(ContentModule.appModule)
        import(ViewModelsModule.diModule)
        import(RepositoryModule.appModule)
        import(DiModule.appModule)

        // Resolves to filesDir/working_space. The tag string must match the lookup in the
        // WorkingSpaceProvider binding below exactly, or that lookup fails.
        bind<java.io.File>(tag = "pads.loops.dj.make.music.beat.WORKING_SPACE") with
                singleton {
                    File(
                        instance<Application>().applicationContext.filesDir,
                        "working_space"
                    )
                }
        bind<WorkingSpaceProvider>() with singleton {
            WorkingSpaceProvider(
                instance<Application>(),
                instance<File>("pads.loops.dj.make.music.beat.WORKING_SPACE")
            )
        }
        // An eager singleton is built when the container is created rather than on first lookup,
        // so the initializer runs at startup whether or not anything asks for it.
        bind<WorkingSpaceInitializer>() with eagerSingleton {
            WorkingSpaceInitializer(instance<Context>(), instance<WorkingSpaceProvider>())
        }

        // Reads the tablet flag once and caches it for the container's lifetime.
        bind<Boolean>("is_tablet") with singleton {
            instance<Application>().applicationContext.isTablet
        }

        // Eager, so the check below runs at startup.
        bind<PredictionManager>() with eagerSingleton {
            val analytics = PredictionManager(instance<Application>())
            // The logger is attached before checkWillPay so that errors raised during that call
            // already reach logError.
            analytics.setLogger(object : PredictionLogger {
                override fun logError(tag: String, t: Throwable?) {
                    // A null throwable is dropped, and a throwable with a null message is logged
                    // with an empty string.
                    t?.let { logError(it, it.message ?: "") }
                }

                override fun logDebug(tag: String, msg: String) {
                    // debug output is ignored
                }
            })
            analytics.checkWillPay()
            analytics
        }

        // Both values are literals. Nothing here reads them from the build, so they change only
        // when edited.
        bind<String>(tag = "app_version_name") with provider { "1.13.2" }
        constant(tag = "app_version_code") with 115

        bind<AppEventReporter>() with singleton {
            AppEventReporter(instance<Application>(), instance<EventLogger>())
        }
        // The first argument's type is inferred from the constructor parameter.
        bind<PushNotificationTracker>() with singleton {
            PushNotificationTracker(instance(), instance<Analyst>("SubscriptionPushAnalyst"))
        }
        // The Analyst binding below returns this same object, so everything that asks for either
        // type shares one forwarder.
        bind<AnalyticsForwarder>(tag = "CommonDelayedManagerAnalyst") with singleton {
            AnalyticsForwarder()
        }
        // Lookups ask for the delayed forwarder as an Analyst under the same tag.
        bind<Analyst>(tag = "CommonDelayedManagerAnalyst") with singleton {
            instance<AnalyticsForwarder>("CommonDelayedManagerAnalyst")
        }
        // Wraps the shared forwarder. AppEventReporter and AnalyticsHub both receive this same
        // logger.
        bind<EventLogger>() with singleton {
            AnalyticsEventLogger(
                instance<Analyst>("CommonDelayedManagerAnalyst")
            )
        }
        bind<ApplicationLifecycleEvents>() with singleton {
            ApplicationLifecycleEvents()
        }
        bind<AcademyPreferences>() with singleton {
            AcademyPreferences(instance<Application>().applicationContext)
        }
        bind<AppPreferences>() with singleton {
            AppPreferences(instance<Application>().applicationContext)
        }
        // Provider scope builds a new scheduler on every lookup, while both schedulers share the
        // bound NotificationHandler.
        bind<NotificationScheduler>() with provider {
            NotificationScheduler(
                instance<Application>().applicationContext,
                instance<NotificationHandler>()
            )
        }
        bind<AcademyNotificationScheduler>() with provider {
            AcademyNotificationScheduler(
                instance<Application>().applicationContext,
                instance<NotificationHandler>()
            )
        }
        bind<GdprInitializer>() with singleton {
            GdprInitializer(instance<Application>())
        }
        // Provider scope asks the singleton initializer again on every lookup, so each injection
        // sees the consent state at that moment rather than a cached value.
        bind<Boolean>(tag = "ConsentGranted") with provider {
            instance<GdprInitializer>().isConsentGranted()
        }
        bind<AnalyticsService>() with singleton {
            AnalyticsHub(
                instance<Application>().applicationContext,
                instance<Analyst>("CommonDelayedManagerAnalyst"),
                instance<EventLogger>()
            )
        }
        // Maps camelCase fields to lowercase snake_case JSON names, e.g. a field packName reads
        // and writes "pack_name". CategoryList is parsed by its own deserializer instead.
        bind<Gson>() with singleton {
            GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(CategoryList::class.java, CategoriesResponseDeserializer())
                .create()
        }
        bind<UserSessionManager>() with singleton {
            UserSessionManager(instance<Application>(), 10000L, SessionMode.Default)
        }
        // Pack cells, My Music, the onboarding packs and the exit-gift popup show covers with it.
        bind<PackCoverLoader>() with provider { PackCoverLoader(instance<Application>()) }
        bind<PadsPrefs>() with singleton {
            PadsPrefs(instance<Context>())
        }
        // Callers depend on the interface. Each lookup builds a new ObservePreviewStateUseCase.
        bind<ObservePreviewStatusUseCase>() with provider {
            ObservePreviewStateUseCase(
                instance<CheckAudioUseCase>(),
                instance<ObserveAudioPlayingProgressUseCase>()
            )
        }
        // Each lookup yields a fresh PreviewPresenter as the PackViewModel. Its constructor takes
        // status, play, stop and check in that order, which differs from the order in which they
        // are resolved.
        bind<PackViewModel>() with provider {
            val previewStatus = instance<ObservePreviewStatusUseCase>()
            val checkAudio = instance<CheckAudioUseCase>()
            val playAudio = instance<PlayAudioUseCase>()
            val stopAudio = instance<StopAudioUseCase>()
            PreviewPresenter(previewStatus, playAudio, stopAudio, checkAudio)
        }
        bind<GetPadsSizeUseCase>() with provider {
            // The second argument's type is inferred from the PadsSizeForPackProvider constructor.
            PadsSizeForPackProvider(instance<FeatureProvider>(), instance())
        }
        bind<GetPadsGroupSizeUseCase>() with provider {
            // Has no dependencies, and a new mapper is created on each lookup.
            PadsSizeStepMapper()
        }
    }

}
