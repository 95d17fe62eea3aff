/*
 * A stateless singleton for the NavigationRouter contract. The offerwall and special-offer
 * requests each get a new screen built around the argument passed in, with no checks, branching or
 * shared state.
 */
package app.navigation.impl

import navigation.screen.Screen
import navigation4.OfferwallScreen
import navigation4.SpecialOfferScreen
import router.NavigationRouter
import pads.loops.dj.make.music.beat.common.navigation.arguments.OfferwallNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.SpecialOfferNavigationArgument

object OfferwallNavigationFactoryImpl : NavigationRouter {

    override fun offerwallScreen(
        args: OfferwallNavigationArgument,
    ): Screen {
        return OfferwallScreen(args)
    }

    override fun specialOfferScreen(args: SpecialOfferNavigationArgument): Screen {
        return SpecialOfferScreen(args)
    }
}
