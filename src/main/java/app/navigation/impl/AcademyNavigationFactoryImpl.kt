/*
 * Maps academy navigation arguments to screens for the NavigationArgumentRouter contract, as a
 * stateless singleton. Every method builds a new screen around the argument it receives and passes
 * that argument on unchanged, so the destination depends only on which method the caller picks.
 */
package app.navigation.impl

import app.navigation.NavigationArgumentRouter
import navigation4.AcademyLevelFailedScreen
import navigation4.AcademyLevelSuccessScreen
import navigation4.AcademyPadsScreen
import navigation4.DashboardScreen
import navigation4.SelectLevelScreen
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import pads.loops.dj.make.music.beat.feature.academy.navigation.arguments.AcademyResultNavigationArgument

object AcademyNavigationFactoryImpl : NavigationArgumentRouter {

    override fun openAcademyPads(args: AcademyPadsNavigationArgument): Screen {
        return AcademyPadsScreen(args)
    }

    override fun openAcademy(args: AcademyNavigationArgument): Screen {
        return SelectLevelScreen(args)
    }

    override fun openAllaVikPack(args: AllaVikPackNavigationArgument): Screen {
        return DashboardScreen(args)
    }

    /**
     * This gives the failed-level screen, while openAcademyResultDialog below takes the same
     * argument type and gives the success screen. Which outcome is shown is therefore set by the
     * method called, not by the argument.
     */
    override fun openAcademyResult(args: AcademyResultNavigationArgument): Screen {
        return AcademyLevelFailedScreen(args)
    }

    override fun openAcademyResultDialog(args: AcademyResultNavigationArgument): Screen {
        return AcademyLevelSuccessScreen(args)
    }
}
