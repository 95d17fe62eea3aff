/*
 * A stateless singleton for the AcademyNavigator contract that turns pads and level-selection
 * arguments into newly built screens carrying them unchanged, with no checks or shared state.
 */
package app.navigation.impl

import navigation.academy.AcademyNavigator
import navigation4.AcademyPadsScreen
import navigation4.SelectLevelScreen
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument

object AcademyPadsNavigationFactoryImpl : AcademyNavigator {

    override fun openAcademyPads(args: AcademyPadsNavigationArgument): Screen {
        return AcademyPadsScreen(args)
    }

    override fun openAcademy(args: AcademyNavigationArgument): Screen {
        return SelectLevelScreen(args)
    }
}
