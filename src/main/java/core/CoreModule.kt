package core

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
import pads.loops.dj.make.music.beat.util.promo.latch.AllowPromoEventsHandlingUseCase

/**
 * The start-up's core: the flow router, the splash's screens, the deferred deep link, the app-start
 * signal and the latch of promo events (one per process).
 */
object CoreModule : ModuleBase() {

    override val module: Kodein.Module = Kodein.Module("coreModule") {
        bind<FlowRouter>() with provider { FlowRouter(instance()) }
        bind<SplashNavigationProvider>() with provider { SplashNavigationProvider(instance()) }
        bind<OnboardingTypeResolver>() with provider { OnboardingTypeResolver(instance(), instance()) }
        bind<DeferredDeepLinkManager>() with provider { DeferredDeepLinkManager(instance()) }
        bind<AppStartLoggedCompletable>() with provider { AppStartLoggedCompletable(instance()) }
        bind<AllowPromoEventsHandlingUseCase>() with singleton { AllowPromoEventsHandlingUseCase() }
    }
}
