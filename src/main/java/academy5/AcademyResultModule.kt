/*
 * Declares the Kodein bindings for academy results: a level-name provider built from Android
 * resources, plus two observe use cases wired from the premium gate, the sample pack source and
 * the academy data provider. Every binding is a provider, so each lookup builds a new object.
 */
package academy5

import android.content.Context
import app.academy.features.AcademyDataProvider
import app.lorritor.SamplePackSource
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import academy.AcademyLevelNameProvider
import app.ads5.RewardedPremiumGate
import di.ModuleBase
import academy.levels2.ObserveAcademyFlagUseCase
import academy.levels2.ObserveAcademyLevelUseCase

internal object AcademyResultModule : ModuleBase() {
    private val resultModule = Kodein.Module("AcademyResultModule") {
        bind<AcademyLevelNameProvider>() with provider {
            // Needs a Context bound elsewhere, and only its resources are passed on.
            val resources = instance<Context>().resources

            AcademyLevelNameProvider(resources)
        }

        bind<ObserveAcademyLevelUseCase>() with provider {
            val gate = instance<RewardedPremiumGate>()
            val metadata = instance<SamplePackSource>()

            ObserveAcademyLevelUseCase(
                gate,
                metadata,
            )
        }

        bind<ObserveAcademyFlagUseCase>() with provider {
            val handler = instance<AcademyDataProvider>()

            ObserveAcademyFlagUseCase(handler)
        }

    }

    override val module: Kodein.Module get() = resultModule
}
