/*
 * Registers twelve navigation interfaces with Kodein, each resolved to a Kotlin object from
 * app.navigation.impl. Each provider returns the object reference, so every lookup yields the same
 * instance even without a singleton binding.
 */
package app.di3

import di.ModuleBase
import org.kodein.di.bindings.Provider
import app.navigation.impl.AcademyNavigationFactoryImpl
import app.navigation.impl.AcademyPadsNavigationFactoryImpl
import app.navigation.impl.FullNavigationFactoryImpl
import app.navigation.impl.HomeNavigationFactoryImpl
import app.navigation.impl.MainNavigationFactoryImpl
import app.navigation.impl.OfferwallNavigationFactoryImpl
import app.navigation.impl.PadsFlowNavigationFactoryImpl
import app.navigation.impl.PadsNavigationFactoryImpl
import app.navigation.impl.PadsOnlyNavigationFactoryImpl
import app.navigation.impl.PadsScreenNavigationFactoryImpl
import app.navigation.impl.SpecialOfferNavigationFactoryImpl
import app.navigation.impl.TutorialNavigationFactoryImpl
import org.kodein.di.generic
import org.kodein.di.TT
import org.kodein.di.Kodein

/**
 * Exposes its bindings only through the overridden module property and holds no other state.
 */
object NavigationModule: ModuleBase() {
    /**
     * Bindings declared in this block take effect only once a Kodein container imports the module.
     */
    override val module = Kodein.Module("navigationProviderModule") {
        // Фабрики навигации: каждый интерфейс привязан к провайдеру, отдающему объект-реализацию.
        Bind(generic<navigation4.ScreenFactory>(), null, null).with(
            Provider(contextType, generic<SpecialOfferNavigationFactoryImpl>()) {
                // The lambda ignores its context and returns the object, whose type must match the
                // type argument given to Provider.
                SpecialOfferNavigationFactoryImpl
            }
        )
        // A null tag means the binding is found by interface type alone, so a second untagged
        // binding for this interface would conflict with it.
        Bind(generic<app.navigation2.Navigator>(), null, null).with(
            Provider(contextType, generic<FullNavigationFactoryImpl>()) {
                FullNavigationFactoryImpl
            }
        )
        Bind(generic<router.NavigationRouter>(), null, null).with(
            Provider(contextType, generic<OfferwallNavigationFactoryImpl>()) {
                OfferwallNavigationFactoryImpl
            }
        )
        Bind(generic<home.HomeNavigationFactory>(), null, null).with(
            Provider(contextType, generic<HomeNavigationFactoryImpl>()) {
                HomeNavigationFactoryImpl
            }
        )
        // This Navigator comes from a different package than the one bound above, so the two are
        // distinct types and do not collide.
        Bind(generic<navigation3.Navigator>(), null, null).with(
            Provider(contextType, generic<PadsNavigationFactoryImpl>()) {
                PadsNavigationFactoryImpl
            }
        )
        Bind(generic<navigation2.NavigationArgumentMapper>(), null, null).with(
            Provider(contextType, generic<PadsOnlyNavigationFactoryImpl>()) {
                PadsOnlyNavigationFactoryImpl
            }
        )
        Bind(generic<app.pads.navigation.PadsNavigator>(), null, null).with(
            Provider(contextType, generic<PadsFlowNavigationFactoryImpl>()) {
                PadsFlowNavigationFactoryImpl
            }
        )
        Bind(generic<app.navigation.NavigationArgumentRouter>(), null, null).with(
            Provider(contextType, generic<AcademyNavigationFactoryImpl>()) {
                AcademyNavigationFactoryImpl
            }
        )
        Bind(generic<main.MainNavigationFactory>(), null, null).with(
            Provider(contextType, generic<MainNavigationFactoryImpl>()) {
                MainNavigationFactoryImpl
            }
        )
        // This PadsNavigator is a different type from the one in app.pads.navigation, so both can
        // be bound untagged.
        Bind(generic<padsscreen.PadsNavigator>(), null, null).with(
            Provider(contextType, generic<PadsScreenNavigationFactoryImpl>()) {
                PadsScreenNavigationFactoryImpl
            }
        )
        Bind(generic<navigation.academy.AcademyNavigator>(), null, null).with(
            Provider(contextType, generic<AcademyPadsNavigationFactoryImpl>()) {
                AcademyPadsNavigationFactoryImpl
            }
        )
        Bind(generic<tutorial.TutorialNavigator>(), null, null).with(
            Provider(contextType, generic<TutorialNavigationFactoryImpl>()) {
                // A new navigation interface needs another Bind block of this same shape inside
                // the module block.
                TutorialNavigationFactoryImpl
            }
        )
    }
}
