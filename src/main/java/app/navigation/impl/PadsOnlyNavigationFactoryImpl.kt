/*
 * Resolves a pads argument to a new PadsScreen that holds it. The singleton keeps no state between
 * calls.
 */
package app.navigation.impl

import navigation2.NavigationArgumentMapper
import navigation4.PadsScreen
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument

object PadsOnlyNavigationFactoryImpl : NavigationArgumentMapper {

    override fun resolve(args: PadsNavigationArgument): Screen {
        return PadsScreen(args)
    }
}
