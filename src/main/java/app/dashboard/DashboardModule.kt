/*
 * Registers the Kodein bindings for the dashboard and category screens. It binds two view models,
 * each kept as one instance per Android lifecycle owner, and the helpers they are built from.
 * PackStorage, AnalyticsEvents, PackRepositoryHolder, Settings and CategoryPacksUseCase are bound
 * with provider, so each lookup builds a new one. Several bindings look up the tagged relays
 * "UnlockedLorriTorRelay" and "LastLockedPackClick" by the same tag strings.
 */
package app.dashboard

import analytics.Analyst
import audio.usecase.StopAudioUseCase
import billing.usecase.IsPremiumUseCase
import app.content.local.PackRepository
import di.ModuleBase
import analytics3.AnalyticsEvents
import com.jakewharton.rxrelay2.BehaviorRelay
import app.promo.startup.InterstitialInterceptorInstaller
import app.promo.startup.PromoInterstitialInterceptorStarter
import app.pack.loader.PackLoadUseCase
import navigation.screen.ScreenRouter
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import packs.PackStorage
import packs.PackRepository as PackRepositoryHolder
import pads.loops.dj.make.music.beat.common.entity.PackClickData
import app.preferences2.AppPreferences
import promo.rewarded.RewardedPromoCoordinator
import promo.rewarded.RewardedPromoResultHandler
import promo.rewarded.RewardedPromoWrapper
import app.pads.rewardedpromo.RewardedPackUnlocker
import navigation3.Navigator
import settings.Settings
import pack.unlock.PriveRixViewModel
import packs2.PackListViewModel
import categories.CategoryPacksUseCase
import config.features.FeatureProvider

/**
 * Declared as a Kotlin object, so there is a single instance, and its module value is built once,
 * when the object is first used.
 */
object DashboardModule : ModuleBase() {

    /**
     * By default Kodein rejects a second binding for the same type and tag, so each type bound
     * here must not be bound again in another imported module.
     */
    override val module = Kodein.Module("dashboardModule") {
        // One view model per lifecycle owner
        bind<PriveRixViewModel>() with scoped(AndroidLifecycleScope).singleton {
            // All lookups run when the scoped singleton is created, so they happen once per
            // lifecycle owner. Provider-bound types such as PackStorage give this view model its
            // own new instance.
            val packStorage = instance<PackStorage>()
            val isPremiumUseCase = instance<IsPremiumUseCase>()
            val analyticsEvents = instance<AnalyticsEvents>()
            val rewardedPackUnlocker = instance<RewardedPackUnlocker>()
            // The tag string must match the one used for PackStorage and CategoryPacksUseCase
            // character for character. A different string is a different binding key, and a
            // missing key makes the lookup fail at runtime.
            val unlockedLorriTorRelay = instance<BehaviorRelay<Set<String>>>("UnlockedLorriTorRelay")
            val screenRouter = instance<ScreenRouter>()
            val navigator = instance<Navigator>()
            val rewardedPromoWrapper = instance<RewardedPromoWrapper>()
            val rewardedPromoCoordinator = instance<RewardedPromoCoordinator>()
            val rewardedPromoResultHandler = instance<RewardedPromoResultHandler>()
            val lastLockedPackClick = instance<BehaviorRelay<PackClickData>>("LastLockedPackClick")
            val promoInterstitialInterceptorStarter = instance<PromoInterstitialInterceptorStarter>()
            val interstitialInterceptorInstaller = instance<InterstitialInterceptorInstaller>()
            val packRepository = instance<PackRepositoryHolder>()
            val appPreferences = instance<AppPreferences>()
            val settings = instance<Settings>()
            val stopAudioUseCase = instance<StopAudioUseCase>()
            val packLoadUseCase = instance<PackLoadUseCase>()
            // The arguments are positional, and their order differs from the order of the locals
            // above. The coordinator comes before the wrapper, and the installer comes before the
            // starter, so any reordering must follow the constructor's parameter list.
            PriveRixViewModel(
                packStorage,
                isPremiumUseCase,
                analyticsEvents,
                rewardedPackUnlocker,
                unlockedLorriTorRelay,
                screenRouter,
                navigator,
                lastLockedPackClick,
                rewardedPromoCoordinator,
                rewardedPromoWrapper,
                rewardedPromoResultHandler,
                interstitialInterceptorInstaller,
                promoInterstitialInterceptorStarter,
                packRepository,
                appPreferences,
                settings,
                stopAudioUseCase,
                packLoadUseCase,
            )
        }
        bind<PackStorage>() with provider { PackStorage(
            instance<PackRepository>(),
            instance<IsPremiumUseCase>(),
            instance<BehaviorRelay<Set<String>>>("UnlockedLorriTorRelay"))
        }
        bind<AnalyticsEvents>() with provider { AnalyticsEvents(instance<Analyst>()) }

        // PackRepositoryHolder is the alias for packs.PackRepository. It keeps that type apart
        // from app.content.local.PackRepository, which PackStorage and CategoryPacksUseCase
        // receive.
        bind<PackRepositoryHolder>() with provider { PackRepositoryHolder(instance<ScreenRouter>(), instance<Navigator>()) }

        bind<Settings>() with provider { Settings(instance<FeatureProvider>()) }

        // Bound with provider, but its only consumer here is a scoped singleton, so in practice it
        // is built once per lifecycle owner.
        bind<CategoryPacksUseCase>() with provider {
            CategoryPacksUseCase(
                instance<PackRepository>(),
                instance<IsPremiumUseCase>(),
                instance<BehaviorRelay<Set<String>>>("UnlockedLorriTorRelay"))
        }
        // The category screen's view model, one per lifecycle owner like the dashboard's.
        bind<PackListViewModel>() with scoped(AndroidLifecycleScope).singleton {
            // It takes the same "LastLockedPackClick" tag as the dashboard view model, so both get
            // whatever the container binds to that key.
            PackListViewModel(
                instance<CategoryPacksUseCase>(),
                instance<BehaviorRelay<PackClickData>>("LastLockedPackClick"),
                instance<AnalyticsEvents>(),
                instance<RewardedPackUnlocker>(),
                instance<IsPremiumUseCase>(),
                instance<Navigator>(),
                instance<ScreenRouter>(),
                instance<StopAudioUseCase>(),
                instance<PackLoadUseCase>())
        }
    }

}
