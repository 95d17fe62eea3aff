/*
 * Declares how each kind of navigation argument is turned into a Screen, leaving the choice of
 * screen to implementations. The academy result argument has two entries: openAcademyResult and
 * openAcademyResultDialog.
 */
package app.navigation

import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import pads.loops.dj.make.music.beat.feature.academy.navigation.arguments.AcademyResultNavigationArgument

interface NavigationArgumentRouter {
    fun openAcademyPads(arg: AcademyPadsNavigationArgument): Screen

    fun openAcademy(arg: AcademyNavigationArgument): Screen

    fun openAllaVikPack(arg: AllaVikPackNavigationArgument): Screen

    fun openAcademyResult(arg: AcademyResultNavigationArgument): Screen

    fun openAcademyResultDialog(arg: AcademyResultNavigationArgument): Screen
}
