/*
 * Declares the navigation targets for the pads feature: each method takes the argument for its
 * destination and returns a Screen, while toPacks needs no argument.
 */
package app.pads.navigation

import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import pads.loops.dj.make.music.beat.feature.pads.presentation.academyexitpackpopup.AcademyExitPackPopupArg

interface PadsNavigator {

    fun toPads(arg: PadsNavigationArgument): Screen
    fun toAcademyPads(arg: AcademyPadsNavigationArgument): Screen
    fun toAcademy(arg: AcademyNavigationArgument): Screen
    fun toAcademyExitPopup(arg: AcademyExitPackPopupArg): Screen

    fun toPacks(): Screen
}
