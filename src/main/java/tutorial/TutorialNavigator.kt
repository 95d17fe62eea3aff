/*
 * Declares the screen factories the tutorial needs, one for the completion screen and one for the
 * AllaVik pack, each built from its navigation argument.
 */
package tutorial

import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import pads.loops.dj.make.music.beat.feature.tutorial.completed.TutorialCompletedNavigationArgument

interface TutorialNavigator {
    fun createTutorialCompleted(navigationArgument: TutorialCompletedNavigationArgument): Screen
    fun createAllaVikPack(navigationArgument: AllaVikPackNavigationArgument): Screen
}
