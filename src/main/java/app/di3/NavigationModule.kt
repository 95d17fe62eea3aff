package app.di3

import di.ModuleBase
import fq.p_2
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
import org.kodein.di.f0_2
import org.kodein.di.j0_2
import org.kodein.di.n_2

/**
 * Being an object, this module and its bindings are built once per process.
 */
object NavigationModule: ModuleBase() {
    override val module = n_2.h_2("navigationProviderModule") {
        // Фабрики навигации: каждый интерфейс привязан к провайдеру, отдающему объект-реализацию.
        g(j0_2.d(object : f0_2<navigation4.ScreenFactory>() {}), null, null).a(
            p_2(a(), j0_2.d(object : f0_2<SpecialOfferNavigationFactoryImpl>() {})) {
                // This names a singleton rather than calling a constructor, so every resolve gets
                // the same instance. The same holds for each provider below.
                SpecialOfferNavigationFactoryImpl
            }
        )
        g(j0_2.d(object : f0_2<full.Navigator>() {}), null, null).a(
            p_2(a(), j0_2.d(object : f0_2<FullNavigationFactoryImpl>() {})) {
                FullNavigationFactoryImpl
            }
        )
        g(j0_2.d(object : f0_2<router.NavigationRouter>() {}), null, null).a(
            p_2(a(), j0_2.d(object : f0_2<OfferwallNavigationFactoryImpl>() {})) {
                OfferwallNavigationFactoryImpl
            }
        )
        g(j0_2.d(object : f0_2<home.HomeNavigationFactory>() {}), null, null).a(
            p_2(a(), j0_2.d(object : f0_2<HomeNavigationFactoryImpl>() {})) {
                HomeNavigationFactoryImpl
            }
        )
        g(j0_2.d(object : f0_2<pads.Navigator>() {}), null, null).a(
            p_2(a(), j0_2.d(object : f0_2<PadsNavigationFactoryImpl>() {})) {
                PadsNavigationFactoryImpl
            }
        )
        g(j0_2.d(object : f0_2<navigation2.NavigationArgumentMapper>() {}), null, null).a(
            p_2(a(), j0_2.d(object : f0_2<PadsOnlyNavigationFactoryImpl>() {})) {
                PadsOnlyNavigationFactoryImpl
            }
        )
        g(j0_2.d(object : f0_2<padsflow.PadsNavigator>() {}), null, null).a(
            p_2(a(), j0_2.d(object : f0_2<PadsFlowNavigationFactoryImpl>() {})) {
                PadsFlowNavigationFactoryImpl
            }
        )
        // Pairings do not follow names. NavigationArgumentRouter is served by the Academy
        // implementation, and NavigationArgumentMapper by the PadsOnly one. Match each binding by
        // its key type, not by name likeness.
        g(j0_2.d(object : f0_2<app.navigation.NavigationArgumentRouter>() {}), null, null).a(
            p_2(a(), j0_2.d(object : f0_2<AcademyNavigationFactoryImpl>() {})) {
                AcademyNavigationFactoryImpl
            }
        )
        g(j0_2.d(object : f0_2<main.MainNavigationFactory>() {}), null, null).a(
            p_2(a(), j0_2.d(object : f0_2<MainNavigationFactoryImpl>() {})) {
                MainNavigationFactoryImpl
            }
        )
        g(j0_2.d(object : f0_2<padsscreen.PadsNavigator>() {}), null, null).a(
            p_2(a(), j0_2.d(object : f0_2<PadsScreenNavigationFactoryImpl>() {})) {
                PadsScreenNavigationFactoryImpl
            }
        )
        g(j0_2.d(object : f0_2<navigation.academy.AcademyNavigator>() {}), null, null).a(
            p_2(a(), j0_2.d(object : f0_2<AcademyPadsNavigationFactoryImpl>() {})) {
                AcademyPadsNavigationFactoryImpl
            }
        )
        g(j0_2.d(object : f0_2<tutorial.TutorialNavigator>() {}), null, null).a(
            p_2(a(), j0_2.d(object : f0_2<TutorialNavigationFactoryImpl>() {})) {
                TutorialNavigationFactoryImpl
            }
        )
    }
}
