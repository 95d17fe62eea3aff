/*
 * Kodein module of start-up dependencies. Most bindings are providers, so every injection builds a
 * fresh object from instances that are resolved elsewhere in the graph.
 * AllowPromoEventsHandlingUseCase is the exception: it is a singleton, so all of its users share
 * one object. Several interfaces are bound to implementations with other names:
 * TutorialStateSource to TutorialFeatureChecker, OpenAllaVikPackUseCase to AllaVikPackUseCase, and
 * TutorialResources to StartUpPackNavigator.
 */
package core

import app.launch.AllaVikPackUseCase
import app.launch.StartUpPackNavigator
import app.tutorial2.TutorialFeatureChecker
import app.tutorial2.TutorialStateSource
import di.ModuleBase
import onboarding.deeplinks.OnboardingTypeResolver
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import pads.loops.dj.make.music.beat.deeplinks.DeferredDeepLinkManager
import pads.loops.dj.make.music.beat.feature.splash.domain.AppStartLoggedCompletable
import pads.loops.dj.make.music.beat.feature.splash.navigation.SplashNavigationProvider
import pads.loops.dj.make.music.beat.util.navigation.FlowRouter
import pads.loops.dj.make.music.beat.util.promo.config.onboarding.provider.OnBoardingTypeProvider
import pads.loops.dj.make.music.beat.util.promo.latch.AllowPromoEventsHandlingUseCase
import startup.screen.StartUpScreenDataProvider
import ui.handlers.OpenAllaVikPackUseCase
import ui.handlers.TutorialResources

/**
 * The start-up's core: the flow router, the splash's screens, the deferred deep link, the kind of
 * onboarding, the app-start signal, the latch of promo events (one per process), and the opening of
 * the main screens (start-up pack, tutorial preview, start-up screen).
 */
object CoreModule : ModuleBase() {

    /**
     * Each instance() is resolved by type only when its provider runs. A missing binding therefore
     * fails at the first injection, not when the module is loaded.
     */
    override val module: Kodein.Module = Kodein.Module("coreModule") {
        bind<FlowRouter>() with provider { FlowRouter(instance()) }
        bind<SplashNavigationProvider>() with provider { SplashNavigationProvider(instance()) }
        bind<OnboardingTypeResolver>() with provider { OnboardingTypeResolver(instance(), instance()) }
        bind<DeferredDeepLinkManager>() with provider { DeferredDeepLinkManager(instance()) }
        bind<AppStartLoggedCompletable>() with provider { AppStartLoggedCompletable(instance()) }
        // Singleton rather than provider, so every injector in this Kodein container receives the
        // same use case and sees any state it holds.
        bind<AllowPromoEventsHandlingUseCase>() with singleton { AllowPromoEventsHandlingUseCase() }
        bind<OnBoardingTypeProvider>() with provider { OnBoardingTypeProvider(instance()) }
        bind<StartUpScreenDataProvider>() with provider { StartUpScreenDataProvider(instance()) }
        bind<TutorialStateSource>() with provider { TutorialFeatureChecker(instance()) }
        bind<OpenAllaVikPackUseCase>() with provider {
            AllaVikPackUseCase(instance(), instance(), instance(), instance(), instance())
        }
        bind<TutorialResources>() with provider {
            // Ten constructor arguments, each looked up by the type of its parameter. Adding a
            // parameter to StartUpPackNavigator needs one more instance() here, in the matching
            // position.
            StartUpPackNavigator(
                instance(), instance(), instance(), instance(), instance(),
                instance(), instance(), instance(), instance(), instance(),
            )
        }
    }
}
