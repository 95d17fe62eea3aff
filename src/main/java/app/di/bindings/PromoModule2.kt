/*
 * Declares a Kodein module that binds promo and general services for dependency injection.
 * Bindings made with provider build a new object on every lookup, while bindings made with
 * scoped(ActivityRetainedScope).singleton keep one object per activity-retained scope context.
 * Every constructor argument comes from instance(), which resolves it by type from the container,
 * so this module only resolves when it is combined with modules that bind those argument types.
 * The same module object is exposed both through a field and through the module override.
 */
package app.di.bindings

import app.appsflyer.AppsFlyerConfigProvider
import dispatch.Dispatcher
import config.features.PromoResources
import handlers.ActivityPromoHandler
import interceptors.CompositeInterceptor
import di.ModuleBase
import network.Http
import notifier.Notifier
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import presenter.Presenter
import resources.PromoResourceStore
import ads.promo.InterstitialPromoController
import promo.rewarded.RewardedPromoCoordinator
import scheduler.Scheduler
import app.promo.startup.ConfigRefresher
import app.promo.startup.EventFilterRegistrar
import subscription.GetPremiumSubscriptionUseCase
import sync.Sync
import tracking.Tracker
import app.tutorial2.TutorialFeatureChecker

/**
 * Promo & Feature Module
 *
 * Contains promotional features and activity-scoped services
 */
object PromoModule2 : ModuleBase() {
    /**
     * As a JvmField on an object, promoModule is a static field for Java callers, with no getter.
     */
    @JvmField
    val promoModule: Kodein.Module = Kodein.Module("promoModule") {
        bind<PromoResources>() with provider {
            // The resource store is resolved before the first constructor argument
            val resourceStore: PromoResourceStore = instance()
            PromoResources(instance(), resourceStore)
        }

        // Each provider binding from here to Dispatcher creates a fresh instance per retrieval, so
        // two injection sites never share one of these objects.
        bind<AppsFlyerConfigProvider>() with provider { AppsFlyerConfigProvider(instance()) }

        bind<Http>() with provider { Http(instance()) }

        bind<Notifier>() with provider { Notifier(instance()) }

        bind<Sync>() with provider { Sync(instance()) }

        bind<TutorialFeatureChecker>() with provider { TutorialFeatureChecker(instance()) }

        bind<Scheduler>() with provider { Scheduler(instance()) }

        bind<Tracker>() with provider { Tracker(instance()) }

        bind<Dispatcher>() with provider { Dispatcher(instance()) }

        /**
         * Scoped Services (Activity)
         */
        bind<GetPremiumSubscriptionUseCase>() with scoped(ActivityRetainedScope).singleton {
            GetPremiumSubscriptionUseCase(instance())
        }

        // Being a scoped singleton with no dependencies, the same CompositeInterceptor is returned
        // for every lookup within one activity-retained context.
        bind<CompositeInterceptor>() with scoped(ActivityRetainedScope).singleton { CompositeInterceptor() }

        bind<RewardedPromoCoordinator>() with scoped(ActivityRetainedScope).singleton {
            // Each instance() call is resolved from the parameter type at its position, so
            // reordering the constructor's parameters changes which bindings are looked up.
            RewardedPromoCoordinator(
                instance(),
                instance(),
                instance(),
            )
        }

        bind<Presenter>() with scoped(ActivityRetainedScope).singleton { Presenter() }

        bind<InterstitialPromoController>() with scoped(ActivityRetainedScope).singleton {
            InterstitialPromoController(instance())
        }

        bind<EventFilterRegistrar>() with scoped(ActivityRetainedScope).singleton { EventFilterRegistrar(instance()) }

        bind<ActivityPromoHandler>() with scoped(ActivityRetainedScope).singleton { ActivityPromoHandler(instance()) }

        bind<ConfigRefresher>() with scoped(ActivityRetainedScope).singleton { ConfigRefresher(instance()) }
    }

    /**
     * The getter returns the promoModule object built above, so ModuleBase users and Java callers
     * of the field share one definition.
     */
    override val module: Kodein.Module get() = promoModule
}
