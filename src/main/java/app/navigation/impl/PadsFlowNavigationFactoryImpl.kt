/*
 * Provides the pads flow's destinations as a stateless singleton for PadsNavigator. Four methods
 * wrap their argument, unchanged, in a newly built screen. The argument for leaving an academy
 * pack goes to AcademyExitPackPopupScreen.
 */
package app.navigation.impl

import navigation4.AcademyExitPackPopupScreen
import navigation4.AcademyPadsScreen
import navigation4.ValneTorPopupScreen
import navigation4.PadsScreen
import navigation4.SelectLevelScreen
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import pads.loops.dj.make.music.beat.feature.pads.presentation.academyexitpackpopup.AcademyExitPackPopupArg
import app.pads.navigation.PadsNavigator

object PadsFlowNavigationFactoryImpl : PadsNavigator {

    override fun toPads(args: PadsNavigationArgument): Screen {
        return PadsScreen(args)
    }

    override fun toAcademyPads(args: AcademyPadsNavigationArgument): Screen {
        return AcademyPadsScreen(args)
    }

    override fun toAcademy(args: AcademyNavigationArgument): Screen {
        return SelectLevelScreen(args)
    }

    override fun toAcademyExitPopup(args: AcademyExitPackPopupArg): Screen {
        return AcademyExitPackPopupScreen(args)
    }

    /**
     * This takes no argument and returns ValneTorPopupScreen as it stands, without constructing
     * one, so nothing from the caller reaches it.
     */
    override fun toPacks(): Screen {
        return ValneTorPopupScreen
    }
}
