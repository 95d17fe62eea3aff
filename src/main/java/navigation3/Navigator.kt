/*
 * Declares navigation to pads, the offerwall or a screen chosen by key; each call yields a Screen.
 */
package navigation3

import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.OfferwallNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument

interface Navigator {
    fun navigateToPads(argument: PadsNavigationArgument): Screen

    fun navigateToOfferwall(argument: OfferwallNavigationArgument): Screen

    fun navigateToScreen(screenKey: String): Screen
}
