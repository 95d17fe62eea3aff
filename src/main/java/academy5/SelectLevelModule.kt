/*
 * Registers the Kodein bindings for the academy level-selection screen and pulls in the academy
 * analytics bindings. Every binding is a provider, so each lookup builds a new instance. The use
 * cases and most view model arguments are resolved by type from bindings elsewhere.
 */
package academy5

import android.content.Context
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import academy.AcademyLevelNameProvider
import di.ModuleBase
import academy.levels2.AcademyFilesWithPadsUseCase
import academy.levels2.UnlockAcademyLevelFlowUseCase
import academy.levels.AcademyLevelsViewModel
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyNavigationArgument

object SelectLevelModule : ModuleBase() {
    override val module = Kodein.Module(name = "SelectLevelModule") {
        import(AcademyAnalyticsModule.module)
        // Level names come from the resources of the bound Context.
        bind<AcademyLevelNameProvider>() with provider { AcademyLevelNameProvider(instance<Context>().resources) }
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
        // The level list of the pack the academy was opened with (the screen binds its argument).
        bind<AcademyLevelsViewModel>() with provider {
            // Resolved inside the provider, so each new view model reads whatever argument is
            // bound at that lookup.
            val argument = instance<AcademyNavigationArgument>()
            AcademyLevelsViewModel(
                instance(), instance(), instance(), instance(), instance(), instance(),
                instance(), instance(), instance(), instance(),
                argument.targetVerticalPadIndex,
                argument.columnsNumber,
                instance()
            )
        }
    }
}
