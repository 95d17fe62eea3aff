package navigation.di

import controller.ActionsController
import di.ModuleBase
import navigation.screen.ScreenRouter
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import routing.Provider
import routing.Registry
import routing.Service

object NavigationModules : ModuleBase() {

    override val module = Kodein.Module("navigationModule") {
        bind<Registry<Service>>() with singleton { Registry.create() }
        // Service and Provider both derive from the one Registry singleton; start() runs once, on
        // first lookup.
        bind<Service>() with singleton { instance<Registry<Service>>().start() }
        bind<Provider>() with singleton { instance<Registry<Service>>().switchMap() }

        // ActionsController's argument is resolved from this container by its parameter type.
        bind<ScreenRouter>() with singleton { ActionsController(instance()) }
    }
}
