/*
 * Declares how to obtain a special offer screen from its arguments, and a default screen that
 * needs none.
 */
package navigation4

import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.SpecialOfferNavigationArgument

interface ScreenFactory {

    fun createSpecialOfferScreen(arguments: SpecialOfferNavigationArgument): Screen

    fun createDefaultScreen(): Screen
}
