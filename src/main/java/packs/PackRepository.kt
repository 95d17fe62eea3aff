/*
 * Turns an offerwall argument into a screen through the navigator and hands it to the router, so
 * callers touch neither.
 */
package packs

import navigation.screen.ScreenRouter
import navigation3.Navigator
import pads.loops.dj.make.music.beat.common.navigation.arguments.OfferwallNavigationArgument

/**
 * Opens the offerwall screen with the given argument.
 */
class PackRepository(
    private val router: ScreenRouter,
    private val navigator: Navigator
) {
    fun execute(offerwallNavigationArgument: OfferwallNavigationArgument) {
        router.navigateTo(navigator.navigateToOfferwall(offerwallNavigationArgument))
    }
}
