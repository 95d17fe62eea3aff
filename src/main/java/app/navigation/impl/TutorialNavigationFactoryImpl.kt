/*
 * Builds the tutorial feature's screens as a stateless singleton, each one wrapping its argument
 * unchanged.
 */
package app.navigation.impl

import navigation.screen.Screen
import navigation4.TutorialCompletedDestination
import navigation4.TutorialScreen
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import pads.loops.dj.make.music.beat.feature.tutorial.completed.TutorialCompletedNavigationArgument
import tutorial.TutorialNavigator

object TutorialNavigationFactoryImpl : TutorialNavigator {
    override fun createTutorialCompleted(args: TutorialCompletedNavigationArgument): Screen {
        return TutorialCompletedDestination(args)
    }

    /**
     * A pack argument here becomes a TutorialScreen, whereas other factories map the same argument
     * type to DashboardScreen or TabsScreen.
     */
    override fun createAllaVikPack(args: AllaVikPackNavigationArgument): Screen {
        return TutorialScreen(args)
    }

}
