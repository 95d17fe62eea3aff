/*
 * Maps pads navigation arguments for a pack to a Screen.
 */
package navigation

import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument

interface PadsNavigator {

    fun toScreen(packArgs: PadsNavigationArgument): Screen

}
