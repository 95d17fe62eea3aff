/*
 * Registers navigation bindings in a Kodein module, all as lazy singletons, so every consumer
 * shares one Cicerone and its navigation state. ScreenRouter is bound to an ActionsController
 * whose constructor argument Kodein resolves from that parameter's type.
 */
package navigation.di

import controller.ActionsController
import di.ModuleBase
import navigation.screen.ScreenRouter
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router

object NavigationModules : ModuleBase() {

    override val module = Kodein.Module("navigationModule") {
        bind<Cicerone<Router>>() with singleton { Cicerone.create() }
        // Router and NavigatorHolder both derive from the one Cicerone singleton; each is read once, on
        // first lookup.
        bind<Router>() with singleton { instance<Cicerone<Router>>().router }
        bind<NavigatorHolder>() with singleton { instance<Cicerone<Router>>().getNavigatorHolder() }

        // Callers that ask for ScreenRouter always get this ActionsController singleton.
        bind<ScreenRouter>() with singleton { ActionsController(instance()) }
    }
}
