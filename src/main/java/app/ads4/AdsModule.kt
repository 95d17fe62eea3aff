/*
 * Builds the Kodein bindings for the ad stack. Most bindings are singletons in the
 * activity-retained scope, so one ApiService per activity is shared by AdsTracker, AdLoader, the
 * CacheKey closer and, through AdLoader, InterstitialAdManager. The session number source is an
 * app-wide singleton, while AdConfigSource and Logger use providers and are re-evaluated on each
 * lookup.
 */
package app.ads4

import ads.promo.InterstitialPromoController
import adsapi.AdsApi
import android.app.Activity
import app.unlocker.ShowState
import ads.promo.AdConfigSource
import ads.promo.AdConfigSource2
import ads.promo.InterstitialAdManager
import app.logging.ConsoleLogger
import app.promo.startup.InterstitialInterceptorInstaller
import app.promo.startup.PromoInterstitialInterceptorStarter
import logging.Logger
import app.imageloading.CacheKey
import app.promo3.PromoEvent
import app.session.counter.SessionNumberStore
import session.SessionNumberSource
import org.kodein.di.generic.provider
import di.ModuleBase
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import org.kodein.di.android.ActivityRetainedScope as ActivityScope

internal object AdsModule : ModuleBase() {

    override val module = ADS_MODULE
}

private val ADS_MODULE = Kodein.Module("adsModule", init = {
    bind<ApiService>() with scoped<Activity>(ActivityScope).singleton {
        // The scope context is the Activity itself, and the Firebase analyst is looked up by its
        // tag rather than by type alone.
        ApiService(
                app = instance(),
                activity = context,
                analyst = instance(),
                sessionNumberProvider = instance(),
                adConfigDataProvider = instance(),
                rewardedVideoShowState = instance(),
                adLoadedLogger = instance(),
                firebaseAnalyst = instance("FirebaseAnalyst")
        )
    }

    bind<AdsApi>() with scoped<Activity>(ActivityScope).singleton {
        AdsTracker(
                adFacade = instance()
        )
    }

    bind<AdLoader>() with scoped<Activity>(ActivityScope).singleton {
        AdLoader(
                adsFacade = instance(),
                adLoadedLogger = instance()
        ).apply {
            // Runs once per activity scope, when AdLoader is first resolved directly or through
            // InterstitialAdManager, so the controller registers it exactly once.
            instance<InterstitialPromoController>().registerInterstitial(this, instance())
        }
    }

    bind<AdConfigSource>() with provider { AdConfigSource2(instance()) }

    bind<InterstitialPromoController>() with scoped<Activity>(ActivityScope).singleton {
        // The AdLoader binding registers itself on this same scoped controller.
        InterstitialPromoController(instance())
    }

    bind<InterstitialAdManager>() with scoped<Activity>(ActivityScope).singleton { instance<AdLoader>() }

    // The interstitial promo's log.
    bind<Logger>() with provider { ConsoleLogger.instance }

    bind<InterstitialInterceptorInstaller>() with scoped<Activity>(ActivityScope).singleton {
        InterstitialInterceptorInstaller(instance(), instance(), instance())
    }

    bind<PromoInterstitialInterceptorStarter>() with scoped<Activity>(ActivityScope).singleton {
        PromoInterstitialInterceptorStarter(instance())
    }

    // What closes the ads once the user has premium (CloseAdsUseCase): the activity's ads facade.
    bind<CacheKey>() with scoped<Activity>(ActivityScope).singleton {
        val adsFacade = instance<ApiService>()
        // Captures this scope's ApiService, so close() always reaches the facade of the same
        // activity.
        object : CacheKey {
            override fun close() = adsFacade.close()
        }
    }

    bind<ShowState>() with scoped<Activity>(ActivityScope).singleton {
        ShowState()
    }

    // The app's session count (kept in the session store's preferences), which the ads manager reads.
    bind<SessionNumberSource>() with singleton { SessionNumberStore(instance(), PromoEvent.NoSession) }

    bind<SessionNumberAdapter>() with scoped<Activity>(ActivityScope).singleton {
        // Receives the app-wide SessionNumberSource bound above, so every activity reads the same
        // counter.
        SessionNumberAdapter(
                instance()
        )
    }

    bind<CreativeTypeSwitchMap>() with scoped<Activity>(ActivityScope).singleton {
        // AdLoader uses this instance to log failed interstitial loads.
        CreativeTypeSwitchMap(
                instance()
        )
    }
})
