/*
 * A screen factory singleton. A special-offer argument yields a new SpecialOfferScreen around it,
 * and the default screen, which takes no input, is SplashScreen returned as it stands.
 */
package app.navigation.impl

import navigation4.ScreenFactory
import navigation4.SpecialOfferScreen
import navigation4.SplashScreen
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.SpecialOfferNavigationArgument

object SpecialOfferNavigationFactoryImpl : ScreenFactory {

    override fun createSpecialOfferScreen(args: SpecialOfferNavigationArgument): Screen {
        return SpecialOfferScreen(args)
    }

    override fun createDefaultScreen(): Screen {
        return SplashScreen
    }
}
