/*
 * Contract that turns a pads navigation argument into a screen.
 */
package navigation2

import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument

interface NavigationArgumentMapper {

    fun resolve(argument: PadsNavigationArgument): Screen

}
