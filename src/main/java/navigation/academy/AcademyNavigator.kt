/*
 * Contract that builds a Screen from either an AcademyNavigationArgument or an
 * AcademyPadsNavigationArgument.
 */
package navigation.academy

import navigation.screen.Screen

import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument

interface AcademyNavigator {
    fun openAcademyPads(args: AcademyPadsNavigationArgument): Screen
    fun openAcademy(args: AcademyNavigationArgument): Screen
}
