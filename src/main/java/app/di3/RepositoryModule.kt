package app.di3

import allavik.AllaVikPackRepository
import allavik.AllaVikPackSource
import android.content.Context
import app.onboarding3.MultiPageOnboardingRepository
import app.onboarding3.OnboardingRepository
import app.preferences2.OnboardingPreferences
import app.startup.StartUpPreferences
import di.ModuleBase
import onboarding.deeplinks.DeferredDeepLinksPreferences
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

/**
 * The stores and sources that the start-up reads and that no other module binds: the start-up
 * pack feature, the onboarding's feature (whether the splash opens it and the pages it shows), and
 * the onboarding, start-up and deferred-deep-link preferences.
 */
object RepositoryModule : ModuleBase() {

    override val appModule: Kodein.Module = Kodein.Module("repositoryModule") {
        bind<AllaVikPackSource>() with singleton { AllaVikPackRepository(instance()) }
        bind<OnboardingRepository>() with provider { MultiPageOnboardingRepository(instance()) }
        bind<OnboardingPreferences>() with singleton { OnboardingPreferences(instance<Context>()) }
        bind<StartUpPreferences>() with singleton { StartUpPreferences(instance<Context>()) }
        bind<DeferredDeepLinksPreferences>() with singleton { DeferredDeepLinksPreferences(instance<Context>()) }
    }
}
