/*
 * A singleton PadsNavigator whose only destination is a new PadsScreen built from the given
 * argument.
 */
package app.navigation.impl

import navigation.screen.Screen
import navigation4.PadsScreen
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import padsscreen.PadsNavigator

object PadsScreenNavigationFactoryImpl : PadsNavigator {

    override fun padsDestination(args: PadsNavigationArgument): Screen {
        return PadsScreen(args)
    }
}
