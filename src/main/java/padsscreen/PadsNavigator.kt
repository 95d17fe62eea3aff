package padsscreen

import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument

/**
 * The pads screen of one pack.
 */
interface PadsNavigator {
    fun padsDestination(args: PadsNavigationArgument): Screen
}
