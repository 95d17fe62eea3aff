/*
 * Declares the router's two screen lookups: one turns offerwall arguments into a screen, the other
 * turns special offer arguments into one.
 */
package router

import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.OfferwallNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.SpecialOfferNavigationArgument

interface NavigationRouter {

    fun offerwallScreen(argument: OfferwallNavigationArgument): Screen

    fun specialOfferScreen(argument: SpecialOfferNavigationArgument): Screen
}
