/*
 * Declares the screens of the home tabs: home, loading, and one pack screen per argument.
 */
package home

import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument

/**
 * Screens of the home tabs.
 */
interface HomeNavigationFactory {
    fun homeDestination(): Screen

    fun loadingDestination(): Screen

    fun allaVikPackDestination(args: AllaVikPackNavigationArgument): Screen
}
