package app.di3

import di.ModuleBase
import org.kodein.di.Kodein
import splash2.SplashDiModule

/**
 * The view models of the app's screens that the root container holds: the splash's (with the
 * start-up's core, which the splash module imports).
 */
object ViewModelsModule : ModuleBase() {

    override val diModule: Kodein.Module = Kodein.Module("viewModelsModule") {
        import(SplashDiModule.module)
    }
}
