/*
 * Supplies the home feature's destinations as a stateless singleton. The home and loading
 * destinations are returned without arguments, while the pack destination wraps its argument in a
 * new DashboardScreen.
 */
package app.navigation.impl

import home.HomeNavigationFactory
import navigation.screen.Screen
import navigation4.DashboardScreen
import navigation4.MoreScreen
import navigation4.MyMusicScreen
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument

object HomeNavigationFactoryImpl : HomeNavigationFactory {

    override fun homeDestination(): Screen = MoreScreen

    override fun loadingDestination(): Screen = MyMusicScreen

    override fun allaVikPackDestination(args: AllaVikPackNavigationArgument) : Screen =
        DashboardScreen(args)
}
