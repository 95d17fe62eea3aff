package academy5

import android.content.Context
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import rr.AcademyLevelNameProvider
import di.ModuleBase
import academy.levels2.AcademyFilesWithPadsUseCase
import academy.levels2.UnlockAcademyLevelFlowUseCase

object SelectLevelModule : ModuleBase() {
    override val module = DI.Module(name = "SelectLevelModule") {
        import(AcademyAnalyticsModule.module)
        // Bound as a provider, so each lookup builds a new name provider from the resources of the
        // bound Context.
        bind<AcademyLevelNameProvider>() with provider { AcademyLevelNameProvider(instance<Context>().resources) }
        // Both use cases are rebuilt on every lookup, with their dependencies resolved from this
        // module's bindings.
        bind<UnlockAcademyLevelFlowUseCase>() with provider {
            UnlockAcademyLevelFlowUseCase(
                instance(),
                instance()
            )
        }
        bind<AcademyFilesWithPadsUseCase>() with provider {
            AcademyFilesWithPadsUseCase(
                instance(),
                instance()
            )
        }
    }
}
