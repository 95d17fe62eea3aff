/*
 * Registers the splash screen's Kodein bindings in a module named splashModule, and imports the
 * core module so its bindings are available to the instance() lookups below. The view model is
 * kept per Android lifecycle scope. Every other binding is a provider, so each retrieval builds a
 * new object.
 */
package splash2

import core.CoreModule
import di.ModuleBase
import app.launch.AdsInitUseCase
import app.launch.ConfigInitializer
import app.launch.KodeinSingleUseCase
import app.launch.OnboardingFlagReader
import app.launch.ProcessSamplePackUseCase
import app.launch.ShouldShowOnboardingUseCase
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import splash.SplashViewModel

object SplashDiModule: ModuleBase() {
    override val module: Kodein.Module = Kodein.Module("splashModule") {
        import(CoreModule.module)

        // The scoped singleton keeps one SplashViewModel for each lifecycle owner given as
        // context, rather than one for the whole app.
        bind<SplashViewModel>() with scoped(AndroidLifecycleScope).singleton {
            SplashViewModel(kodein)
        }

        bind<ConfigInitializer>() with provider {
            ConfigInitializer(kodein)
        }

        bind<AdsInitUseCase>() with provider {
            AdsInitUseCase(instance())
        }

        // This is bound under the KodeinSingleUseCase type, so callers retrieve
        // ShouldShowOnboardingUseCase by that type and not by its own class.
        bind<KodeinSingleUseCase>() with provider {
            ShouldShowOnboardingUseCase(kodein)
        }

        // The second argument is looked up by the tag "app_version_code", so a binding with
        // exactly that tag must exist in the container.
        bind<OnboardingFlagReader>() with provider {
            OnboardingFlagReader(
                instance(),
                instance("app_version_code")
            )
        }

        bind<ProcessSamplePackUseCase>() with provider {
            ProcessSamplePackUseCase(
                instance(),
                instance(),
                instance()
            )
        }
    }
}
